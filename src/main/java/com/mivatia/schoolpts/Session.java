/*
 * Stores login and profile values in the private SharedPreferences file "mysharedpref" and reads
 * them back for screens that build server requests. Every method uses the static context field,
 * which only the constructor sets. getInstance or the constructor must therefore run before any
 * static call, or the call throws NullPointerException. All login saves share the "role" key, so
 * the latest save decides the role, and parent and student saves also share "studentid". The login
 * checks test only that keys are present, and clearSession wipes the whole file.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    private  static Session instance;
    /**
     * Static and public, so all instances share it; each constructor call replaces it, including
     * calls made directly rather than through getInstance.
     */
    public static Context context;

    // keeps the context used by every preference lookup below
    public Session(Context context){
        this.context=context;
    }

    // returns the shared instance, creating it on first use
    public static synchronized Session getInstance(Context context){
        // Once the instance exists, the context passed on later calls is ignored.
        if (instance==null){
            instance=new Session(context);
        }

        return instance;
    }

    public static void saveLogin(String user_id, String password, String role){

        SharedPreferences sharedPreferences=context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString("user_id", user_id);
        editor.putString("password",password);
        editor.putString("role",role);
        // apply writes to disk in the background, while the getters see the new values at once.
        editor.apply();

    }

    /**
     * Profile values go into the same file; in SharedPreferences, putString with a null value
     * removes that key.
     */
    public static void saveProfile(String full_name, String contact, String email, String photo, String dob, String address){

        SharedPreferences sharedPreferences=context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString("full_name", full_name);
        editor.putString("contact", contact);
        editor.putString("email",email);
        editor.putString("photo",photo);
        editor.putString("dob",dob);
        editor.putString("address",address);
        editor.apply();

    }

    public static void saveTeacherLogin(String teacherpwd, String teacherid, String role){

        SharedPreferences sharedPreferences=context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString("teacherpwd", teacherpwd);
        editor.putString("teacherid", teacherid);
        // Overwrites the role written by any earlier login save.
        editor.putString("role",role);
        editor.apply();

    }

    public static void saveParentLogin(String parentemail, String parentpwd, String studentid, String role){

        SharedPreferences sharedPreferences=context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString("parentemail", parentemail);
        editor.putString("parentpwd", parentpwd);
        // Uses the same key as saveStudentLogin, so parent and student logins overwrite each
        // other's student id.
        editor.putString("studentid", studentid);
        editor.putString("role",role);
        editor.apply();

    }

    public static void saveStudentLogin(String studentpwd, String studentid, String role){

        SharedPreferences sharedPreferences=context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString("studentpwd", studentpwd);
        editor.putString("studentid", studentid);
        editor.putString("role",role);
        editor.apply();

    }

    public boolean isLoggedIn(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        // logged in only when every stored value is present
        return   sharedPreferences.getString("user_id", null)   !=null  &

                sharedPreferences.getString("password", null)  !=null &

                sharedPreferences.getString("role", null) !=null;


    }

    public boolean isTeacherLoggedIn(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        // logged in only when every stored value is present
        return   sharedPreferences.getString("teacherid", null)   !=null  &

                sharedPreferences.getString("teacherpwd", null)  !=null &

                sharedPreferences.getString("role", null) !=null;


    }

    public boolean isParentLoggedIn(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        // logged in only when every stored value is present
        return   sharedPreferences.getString("parentemail", null)   !=null  &

                sharedPreferences.getString("studentid", null)  !=null &

                sharedPreferences.getString("parentpwd", null) !=null;


    }

    public boolean isStudentLoggedIn(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        // logged in only when every stored value is present
        return   sharedPreferences.getString("studentid", null)   !=null  &

                sharedPreferences.getString("studentpwd", null)  !=null &

                sharedPreferences.getString("role", null) !=null;


    }
    public static String getTeacherId(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        // Returns null when no teacher login has been saved.
        return  sharedPreferences.getString("teacherid",null);

    }

    public static String getStudentId(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        // Written by both parent and student logins, so it holds whichever of them was saved last.
        return  sharedPreferences.getString("studentid",null);

    }
    public static String getUserId(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        return  sharedPreferences.getString("user_id",null);

    }
    public static String getFullName(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        return  sharedPreferences.getString("full_name",null);

    }
    public static String getContact(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        return  sharedPreferences.getString("contact",null);

    }
    public static String getEmail(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        return  sharedPreferences.getString("email",null);

    }
    public static String getPhoto(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        return  sharedPreferences.getString("photo",null);

    }
    public static String getDob(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        return  sharedPreferences.getString("dob",null);

    }
    public static String getAddress(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        return  sharedPreferences.getString("address",null);

    }

    public static String getRole(){

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        // Every login save writes this key, so it reflects the most recent login of any kind.
        return  sharedPreferences.getString("role",null);

    }

    public boolean clearSession (){

        SharedPreferences sharedPreferences=context.getSharedPreferences("mysharedpref",context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();

        // removes every stored value and writes synchronously
        editor.clear();

        editor.commit();

        // Always true; commit's own success flag is not passed on.
        return true;


    }
}
