package com.mivatia.schoolpts;

public class ApiUrls {

    //The school server, set with the system property schoolpts.server
    public static class Server {
        public static final String url = System.getProperty("schoolpts.server", "https://portal.example/schoolsoft/");
    }

    //User credentials get, read at each call: the user logged in now
    public static String userName() { return Session.getUserId(); }
    public static String password() { return Session.getRole(); }

    public static String teacherUserName() { return Session.getTeacherId(); }

    public static String studentUserName() { return Session.getStudentId(); }

    //Classes list api
    public static String classesUrl() { return Server.url + "android/getclasses.php?user_name="+userName()+"&"+"password="+password(); }

    //Student ids list api
    public static String userIdsUrl() { return Server.url + "android/getuserids.php?user_name="+userName()+"&"+"password="+password(); }

    //Teacher ids list api
    public static String teacherUserIdsUrl() { return Server.url + "android/getuseridstc.php?user_name="+teacherUserName()+"&"+"password="+password(); }

    //principal ids list api
    public static String principalUserIdsUrl() { return Server.url + "android/getuseridspr.php?user_name="+studentUserName()+"&"+"password="+password(); }

    //Teacher classes list api
    public static String teacherClassesUrl() { return Server.url + "android/getclassestc.php?user_name="+teacherUserName()+"&"+"password="+password(); }

    //Teacher Sections list api
    public static String teacherSectionsUrl() { return Server.url + "android/getsectionstc.php?user_name="+teacherUserName()+"&"+"password="+password(); }

}
