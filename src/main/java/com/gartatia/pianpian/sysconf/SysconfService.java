/*
 * Declares the settings request for Retrofit, which carries no arguments beyond the common query
 * parameters.
 */
package com.gartatia.pianpian.sysconf;

import com.gartatia.pianpian.bean.jsonBean.GetSysconfJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SysconfService {

    @GET("sysconf.php?cmd=get_settings")
    Observable<GetSysconfJson> getSettings(@QueryMap Map<String, String> commonParams);

}
