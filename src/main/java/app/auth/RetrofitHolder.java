package app.auth;

import n.e0;

/**
 * The static instance stays null until something assigns it; nothing in this class creates it.
 */
public class RetrofitHolder {

    public e0 retrofit;
    public static String tag;
    public static RetrofitHolder instance;

    public RetrofitHolder(e0 retrofit){
        this.retrofit = retrofit;
    }
}
