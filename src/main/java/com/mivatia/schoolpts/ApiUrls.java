package com.mivatia.schoolpts;

public class ApiUrls {

    //User credentials get
    public static final String userName = Session.getUserId();
    public static final String password = Session.getRole();

    public static final String teacherUserName = Session.getTeacherId();

    public static final String principalUserName = Session.getStudentId();

    //Classes list api
    public static final String classesUrl = "https://portal.example/schoolsoft/android/getclasses.php?user_name="+userName+"&"+"password="+password;

    //Student ids list api
    public static final String userIdsUrl = "https://portal.example/schoolsoft/android/getuserids.php?user_name="+userName+"&"+"password="+password;

    //Teacher ids list api
    public static final String teacherUserIdsUrl = "https://portal.example/schoolsoft/android/getuseridstc.php?user_name="+teacherUserName+"&"+"password="+password;

    //principal ids list api
    public static final String principalUserIdsUrl = "https://portal.example/schoolsoft/android/getuseridspr.php?user_name="+principalUserName+"&"+"password="+password;

    //Teacher classes list api
    public static final String teacherClassesUrl = "https://portal.example/schoolsoft/android/getclassestc.php?user_name="+teacherUserName+"&"+"password="+password;

    //Teacher Sections list api
    public static final String teacherSectionsUrl = "https://portal.example/schoolsoft/android/getsectionstc.php?user_name="+teacherUserName+"&"+"password="+password;

}
