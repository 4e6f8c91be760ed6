/*
 * Loads the grade and class list for the stored user's company over HTTP and hands it to a
 * registered listener. getPrinClasses sends the request with this object as the callback, and
 * onSuccess parses the reply and calls the listener. setOnClassGetListener must therefore be
 * called before the request is sent.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.model;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.JsonUtil;

import java.util.List;

import org.xutils.common.Callback;

public class MasterSpeakerInterectorImpl implements IMasterSpeakerInterector, Callback.CommonCallback<String> {
   private OnClassGetListener listener;
   private List<PrinClassBean> allClassBeen;

    @Override
    public void getPrinClasses() {
       UserInfoEntity userInfoEntity= DbHelper.getInstance().searchFirst(UserInfoEntity.class);
       // With no stored user, no request is sent and the listener is never called.
       if(userInfoEntity !=null)
       {
           HttpApi.getAllClass(this,String.valueOf(userInfoEntity.getCompanyID()));
       }
    }

    public interface  OnClassGetListener{
        void OnClassGet(List<PrinClassBean> allClassBeen);
    }
    public MasterSpeakerInterectorImpl setOnClassGetListener(OnClassGetListener listener)
    {
        this.listener=listener;
        return this;
    }

   @Override
   public void onSuccess(String result) {

      ReturnBean<List<PrinClassBean>> msgBeas=(ReturnBean<List<PrinClassBean>>)JsonUtil.toBean(result,ApiInt.getApiType(ApiInt.getAllClass));
      // Only a reply with code 1 and a non-empty content list reaches the listener. Any other
      // reply leaves the listener uncalled and the cached list unchanged.
      if(msgBeas!=null&&msgBeas.getCode()==1){
          if(msgBeas.getContent()!=null&&!msgBeas.getContent().isEmpty()){
              allClassBeen=msgBeas.getContent();
              if(listener!=null)
                  listener.OnClassGet(allClassBeen);
          }
      }
   }

   @Override
   public void onError(Throwable ex, boolean isOnCallback) {

   }

   @Override
   public void onCancelled(Callback.CancelledException cex) {

   }

   @Override
   public void onFinished() {

   }
}
