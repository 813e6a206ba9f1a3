package com.obrinex.gdpr.request;

import com.mirorix.rest.GET;
import com.mirorix.rest.Query;
import com.mirorix.rest.Response;
import com.mirorix.rest.Url;

/**
 * The privacy server: GET {url}?language={language}&public_api_key={key} answers the policy
 * parameters as a JSON object.
 */
public interface GDPRApi {
    @GET
    Response getData(@Url String url,
                     @Query("language") String language,
                     @Query("public_api_key") String publicApiKey) throws Exception;
}
