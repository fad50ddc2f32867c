/*
 * Created by ApiClient.BodyConverterFactory for each response type. It skips parsing when a body's
 * length is zero and otherwise hands off to the converter Retrofit ranks after that factory, which
 * in ApiClient is the Gson converter.
 */
package app.login;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class ResponseBodyConverter implements Converter<ResponseBody, Object> {
    private final Annotation[] annotations;
    private final ApiClient.BodyConverterFactory converterFactory;
    private final Retrofit retrofit;
    private final Type type;

    @Override
    public final Object convert(ResponseBody responseBody) throws IOException {
        // contentLength is -1 when the length is unknown, as with chunked replies. Such bodies
        // still go to the delegate, so only an explicit length of zero yields null.
        ApiClient.BodyConverterFactory bodyConverterFactory = this.converterFactory;
        Retrofit retrofit = this.retrofit;
        Type type = this.type;
        Annotation[] annotationArray = this.annotations;
        // an empty body is delivered as null instead of being parsed
        return responseBody.contentLength() == 0 ? null : retrofit.nextResponseBodyConverter(bodyConverterFactory, type, annotationArray).convert(responseBody);
    }

    /**
     * Keeps the factory so nextResponseBodyConverter can skip it and find the converter after it.
     */
    ResponseBodyConverter(ApiClient.BodyConverterFactory bodyConverterFactory, Retrofit retrofit, Type type, Annotation[] annotationArray) {
        this.converterFactory = bodyConverterFactory;
        this.retrofit = retrofit;
        this.type = type;
        this.annotations = annotationArray;
    }
}
