package com.mivatia.schoolpts;

public class ApiUrls {

    //The school server, set with the system property schoolpts.server
    public static final String server = System.getProperty("schoolpts.server", "https://portal.example/schoolsoft/");

    //User credentials get
    public static final String userName = Session.getUserId();
    public static final String password = Session.getRole();

    public static final String teacherUserName = Session.getTeacherId();

    public static final String principalUserName = Session.getStudentId();

    //Classes list api
    public static final String classesUrl = server + "android/getclasses.php?user_name="+userName+"&"+"password="+password;

    //Student ids list api
    public static final String userIdsUrl = server + "android/getuserids.php?user_name="+userName+"&"+"password="+password;

    //Teacher ids list api
    public static final String teacherUserIdsUrl = server + "android/getuseridstc.php?user_name="+teacherUserName+"&"+"password="+password;

    //principal ids list api
    public static final String principalUserIdsUrl = server + "android/getuseridspr.php?user_name="+principalUserName+"&"+"password="+password;

    //Teacher classes list api
    public static final String teacherClassesUrl = server + "android/getclassestc.php?user_name="+teacherUserName+"&"+"password="+password;

    //Teacher Sections list api
    public static final String teacherSectionsUrl = server + "android/getsectionstc.php?user_name="+teacherUserName+"&"+"password="+password;

}
