/*
 * OkHttp interceptor that rebuilds each outgoing request with a Bearer Authorization header from
 * the token captured at construction, plus JSON content headers. With no token, the request goes
 * out without authorization.
 */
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

    @Override
    public Response intercept(Chain chain) throws IOException {
       Request.Builder builder = chain.request().newBuilder();
       if(this.token != null) builder.header("Authorization", "Bearer " + this.token.getToken());
       builder.header("ContentType", "application/json");
       builder.header("Accept", "application/json");
       return chain.proceed(builder.build());
    }
}
