// Part of the backend stand-in (see WisdomProviderServer): the methods of the courses area.
package wisdomprovider;

final class CourseMethods {

    private CourseMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
    }
}
