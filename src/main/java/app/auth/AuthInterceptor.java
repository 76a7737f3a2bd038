package app.auth;

import fr.tallatro.api.DMToken;

import k.b0;
import k.f0;
import k.l0.f.f_2;
import k.v;

public class AuthInterceptor implements v {

    public final DMToken token;

    public AuthInterceptor(DMToken token){
        this.token = token;
    }

    @java.lang.Override
    public f0 a(v.a chain) {
       b0.a request = ((f_2) chain).f.c();
       if(this.token != null) request.c.c("Authorization", "Bearer " + this.token.getToken());
       request.c.c("ContentType", "application/json");
       request.c.c("Accept", "application/json");
       b0 request2 =  request.a();
       return ((f_2) chain).a(request2);
    };
}
