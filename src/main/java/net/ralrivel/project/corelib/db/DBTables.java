/*
 * Holds table-name constants that match the tables emptied by DBCommonService's cleanup
 * statements.
 */
package net.ralrivel.project.corelib.db;

public class DBTables
{
    public static final String EVALVATION = "evalvation";
    public static final String HOMEWORK = "homework";
    public static final String NOTICE = "notice";
    public static final String ACCESS= "access";
    public static final String EXAMSCORE = "exam_score";
}
