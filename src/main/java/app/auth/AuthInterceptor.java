package app.auth;

import fr.tallatro.api.DMToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    public final DMToken token;

    public AuthInterceptor(DMToken token){
        this.token = token;
    }

    @java.lang.Override
    public Response intercept(Chain chain) throws IOException {
       Request.Builder request = chain.request().newBuilder();
       if(this.token != null) request.header("Authorization", "Bearer " + this.token.getToken());
       request.header("ContentType", "application/json");
       request.header("Accept", "application/json");
       Request request2 =  request.build();
       return chain.proceed(request2);
    };
}
