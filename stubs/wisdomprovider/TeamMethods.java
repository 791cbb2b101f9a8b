// Part of the backend stand-in (see WisdomProviderServer): the methods of the contacts, team and chat area.
package wisdomprovider;

final class TeamMethods {

    private TeamMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
    }
}
