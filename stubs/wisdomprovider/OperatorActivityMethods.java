// Part of the backend stand-in (see WisdomProviderServer): the methods of the second classroom, the organiser's side area.
package wisdomprovider;

final class OperatorActivityMethods {

    private OperatorActivityMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
    }
}
