/*
 * Home-screen menu entries, each with an int code 1 to 19, a label and an R.mipmap icon id, plus
 * default menus per role. parse converts a code to its entry. Each getDefault method builds a new
 * ArrayList in a fixed display order, so a caller may add or remove items without affecting later
 * calls. There is one general list and lists for the manager, tutor teacher and school master
 * roles. Unlike the other dictionaries there is no getEnumValues.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public enum HomeMenuEnum implements IDictionary {
	
	/**
     * 课程学习
     */
    StudyCourse(1,"课程学习", R.mipmap.study_course),
    /**
     * 在线考试
     */
    OnlineTest(2,"在线考试", R.mipmap.study_course),
    /**
     * 考试预约
     */
    ExamReservation(3,"考试预约", R.mipmap.study_course),
    /**
     * 考场查询
     */
    ExamInquire(4,"考场查询", R.mipmap.study_course),
    /**
     * 学籍信息
     */
    StudentInfo(5,"学籍信息", R.mipmap.study_course),
	/**
     * 资料库
     */
    DataBase(6,"资料库", R.mipmap.study_course),
	/**
     * 通知
     */
    Notice(7,"通知", R.mipmap.notice),
	/**
     * 教学计划
     */
    TeachPlan(8,"教学计划", R.mipmap.study_course),
	/**
     * 统考成绩查询
     */
    ExamResultInquire(9,"统考成绩查询", R.mipmap.study_course),
	/**
     * 学习空间
     */
    StudySpace(10,"学习空间", R.mipmap.study_course),
    /**
     * 帮助
     */
    Help(11,"帮助", R.mipmap.help),
    
    /**
     * 论文选题
     */
    ThesisTopicSelect(12,"论文选题", R.mipmap.study_course),
    /**
     * 课程辅导
     */
    CourseTutoring(13,"课程辅导", R.mipmap.study_course),
    /**
     * 学生人数统计
     */
    StatisticsStudentNum(14,"学生人数统计", R.mipmap.study_course),
    /**
     * 招生情况统计
     */
    StatisticsEnrollmenStu(15,"招生情况统计", R.mipmap.study_course),
    /**
     * 收费情况统计
     */
    StatisticsCharge(16,"收费情况统计", R.mipmap.study_course),
    /**
     * 课程视频
     */
    CourseVideo(17, "课程视频", R.mipmap.course_video),
    /**
     * 辅导命题作业
     */
    TutorHomework(18, "辅导命题作业", R.mipmap.study_course),
    /**
     * 主题讨论
     */
    Discuss(19, "主题讨论", R.mipmap.discuss);
	
	
	private int value;
	private String label;
	/**
	 * Most entries reuse R.mipmap.study_course; only Notice, Help, CourseVideo and Discuss pass an
	 * icon of their own.
	 */
	private int imgId;
	
	private HomeMenuEnum(int value,String label, int imgId){
		this.value = value;
		this.label = label;
		this.imgId = imgId;
	}
	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getLabel() {
		return label;
	}
	public int getImgId() {
		return imgId;
	}

	/**
	 * Codes 1 to 19 map in declaration order; anything outside that range returns null.
	 */
	public static HomeMenuEnum parse(int value){
		HomeMenuEnum result = null;
		switch(value){
		case 1:
			result = StudyCourse;
			break;
		case 2:
			result = OnlineTest;
			break;
		case 3:
			result = ExamReservation;
			break;
		case 4:
			result = ExamInquire;
			break;
		case 5:
			result = StudentInfo;
			break;
		case 6:
			result = DataBase;
			break;
		case 7:
			result = Notice;
			break;
		case 8:
			result = TeachPlan;
			break;
		case 9:
			result = ExamResultInquire;
			break;
		case 10:
			result = StudySpace;
			break;
		case 11:
			result = Help;
			break;
		case 12:
			result = ThesisTopicSelect;
			break;
		case 13:
			result = CourseTutoring;
			break;
		case 14:
			result = StatisticsStudentNum;
			break;
		case 15:
			result = StatisticsEnrollmenStu;
			break;
		case 16:
			result = StatisticsCharge;
			break;
		case 17:
			result = CourseVideo;
			break;
		case 18:
			result = TutorHomework;
			break;
		case 19:
			result = Discuss;
			break;
		}
		return result;
	}
	/**
	 * 获取默认首页模块
	 */
	public static List<HomeMenuEnum> getDefaultEnumValues(){
		// Holds ten entries, and insertion order is the display order. OnlineTest, StudySpace,
		// CourseTutoring, the three statistics entries, CourseVideo, TutorHomework and Discuss are
		// not included.
		List<HomeMenuEnum> result = new ArrayList<HomeMenuEnum>();
		result.add(StudyCourse);
		result.add(ExamReservation);
		result.add(ExamInquire);
		result.add(ThesisTopicSelect);
		
		result.add(TeachPlan);
		result.add(ExamResultInquire);
		
		result.add(StudentInfo);
		result.add(Notice);
		
		result.add(DataBase);
		result.add(Help);
		return result;
	}
	/**
	 * 获取默认管理员首页模块
	 */
	public static List<HomeMenuEnum> getDefaultManagerEnumValues(){
		// Only DataBase, Notice and Help; these same three also end the tutor teacher and school
		// master lists.
		List<HomeMenuEnum> values = new ArrayList<HomeMenuEnum>();
		values.add(DataBase);
		values.add(Notice);
		values.add(Help);
		return values;
	}


	/**
	 * 获取默认辅导教师首页模块
	 */
	public static List<HomeMenuEnum> getDefaultTutorTeacherEnumValues(){
		// Puts CourseVideo, Discuss and TutorHomework ahead of the shared DataBase, Notice and
		// Help entries.
		List<HomeMenuEnum> result = new ArrayList<HomeMenuEnum>();
		result.add(CourseVideo);
		result.add(Discuss);
		result.add(TutorHomework);
		result.add(DataBase);
		result.add(Notice);
		result.add(Help);
		return result;
	}
	
	
	/**
	 * 获取默认校长首页模块
	 */
	public static List<HomeMenuEnum> getDefaultSchoolMasterEnumValues(){
		// Puts the three statistics entries ahead of the shared DataBase, Notice and Help entries.
		List<HomeMenuEnum> result = new ArrayList<HomeMenuEnum>();
		result.add(StatisticsStudentNum);
		result.add(StatisticsEnrollmenStu);
		result.add(StatisticsCharge);
		result.add(DataBase);
		result.add(Notice);
		result.add(Help);
		return result;
	}

}
