/*
 * Takes the newest Firebase instance ID token whenever it is refreshed, puts it in
 * ChatData.keyword with ChatData.currentIndex set to 1, and passes both values to the shared APP
 * object through saveString and saveInt.
 */
package tv.solvolor.J1._PUSH;

import app.model.ChatData;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import tv.solvolor.J1.APP;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public APP app = null;

    /**
     * Reads APP.instance at construction, so that instance must already be set; if it is null, app
     * stays null and onTokenRefresh fails at saveString.
     */
    public MyFirebaseInstanceIDService(){
        app = (APP) APP.instance;
    }

    @Override
    public void onTokenRefresh() {
        //  呼叫getToken()取得目前最新的Token，並針對Token進行相關操作
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        new StringBuilder().append(":FirebaseInstanceId.getInstance().getToken(): ").append(FirebaseInstanceId.getInstance().getToken()).toString();
        new StringBuilder().append(":FirebaseInstanceId.getInstance().getCreationTime(): ").append(FirebaseInstanceId.getInstance().getCreationTime()).toString();
        new StringBuilder().append(":FirebaseInstanceId.getInstance().getId(): ").append(FirebaseInstanceId.getInstance().getId()).toString();

        ChatData.keyword = refreshedToken;
        ChatData.currentIndex = 1;

        new StringBuilder().append("PUSH_TOKEN = ").append(ChatData.keyword).toString();

        app.saveString("Model.PUSH_TOKEN", ChatData.keyword);
        app.saveInt("Model.PUSH_STAT", ChatData.currentIndex);
    }
}
