// Part of the backend stand-in (see WisdomProviderServer): the methods of the second classroom, the student's side area.
package wisdomprovider;

final class StudentActivityMethods {

    private StudentActivityMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
    }
}
