/*
 * An OkHttp interceptor that adds an Authorization header holding a bearer token, taken from the
 * session, to every request before passing it down the chain.
 */
package com.dradezo.charsooworker.data.remote;

import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.util.Global;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class JWTAuthInterceptor implements Interceptor {

    public SessionManager sessionManager = new SessionManager(Global.appContext);


    public JWTAuthInterceptor(String token) {
        sessionManager.getToken();
        System.out.println("JWTAuthInterceptor cosntactr");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        System.out.println("token in intercep");
        // The token is read from SessionManager on each call rather than cached, so a token saved
        // later is used by the next request.
        Request request = chain.request().newBuilder()
                .addHeader("Authorization", "Bearer " + sessionManager
                        .getToken()).build();
        return chain.proceed(request);
    }
}
