// Part of the backend stand-in (see WisdomProviderServer): the methods of the study, exams and quizzes area.
package wisdomprovider;

final class StudyMethods {

    private StudyMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
    }
}
