package com.mivatia.schoolpts;

public class ApiUrls {

    //The school server, set with the system property schoolpts.server: a class of its own, so that reading it
    //leaves the URLs below, which hold the user, to be built after login
    public static class Server {
        public static final String url = System.getProperty("schoolpts.server", "https://portal.example/schoolsoft/");
    }

    //User credentials get
    public static final String userName = Session.getUserId();
    public static final String password = Session.getRole();

    public static final String teacherUserName = Session.getTeacherId();

    public static final String principalUserName = Session.getStudentId();

    //Classes list api
    public static final String classesUrl = Server.url + "android/getclasses.php?user_name="+userName+"&"+"password="+password;

    //Student ids list api
    public static final String userIdsUrl = Server.url + "android/getuserids.php?user_name="+userName+"&"+"password="+password;

    //Teacher ids list api
    public static final String teacherUserIdsUrl = Server.url + "android/getuseridstc.php?user_name="+teacherUserName+"&"+"password="+password;

    //principal ids list api
    public static final String principalUserIdsUrl = Server.url + "android/getuseridspr.php?user_name="+principalUserName+"&"+"password="+password;

    //Teacher classes list api
    public static final String teacherClassesUrl = Server.url + "android/getclassestc.php?user_name="+teacherUserName+"&"+"password="+password;

    //Teacher Sections list api
    public static final String teacherSectionsUrl = Server.url + "android/getsectionstc.php?user_name="+teacherUserName+"&"+"password="+password;

}
