/*
 * Static slot for the Retrofit instance from the latest getApi call.
 */
package app.auth;

import retrofit2.Retrofit;

public class RetrofitHolder {

    public Retrofit retrofit;
    public static String tag;
    public static RetrofitHolder instance;

    public RetrofitHolder(Retrofit retrofit){
        this.retrofit = retrofit;
    }
}
