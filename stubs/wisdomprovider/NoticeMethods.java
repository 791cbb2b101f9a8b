// Part of the backend stand-in (see WisdomProviderServer): the methods of the notices and choose-people area.
package wisdomprovider;

final class NoticeMethods {

    private NoticeMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
    }
}
