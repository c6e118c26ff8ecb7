/*
 * Shows a seller's renewal notice and closes on the first key press or touch. onCreate reads the
 * stored active code, then starts a background thread that fetches renew data for that code. The
 * thread parses the JSON and posts the formatted text through renewHandler, which writes it into
 * renewText on the thread that built the activity. Any key press or unconsumed touch ends the
 * screen with RESULT_CANCELED.
 */
package com.dortelor.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortelor.player.network.HttpUtils;
import com.dortelor.player.util.PreferenceStore;

import org.json.JSONObject;

public class RenewActivity extends AppCompatActivity{
	
	
	/**
	 * Set in onCreate before the fetch thread starts, and read by the runnable from that thread.
	 */
	String activeCode;
	@BindView(R.id.renew_text)
	TextView renewText;
	
		
	
	// fetches the seller's renew info in the background and hands it to the handler
	Runnable renewRunnable = new Runnable(){
        public void run (){
	        	
        	    
            	String response = HttpUtils.fetchAdResponse("http://renew-api.example/api.code/", activeCode);
            	Log.d("from", response);
            	
            	// Create JSON object from the result
                JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// getJSONObject and getString throw when "renew", seller, renew_msg or
					// renew_url is missing, so such a response sends no message.
					JSONObject object = jsonObject.getJSONObject("renew");
					
					// A new Message has what 0, which is the case renewHandler handles. For
					// example, seller S, message M and url U give "From your seller S, M, renew
					// here: U".
					Message msg = new Message();
					Bundle content = new Bundle();
								
					String seller = String.format("From your seller %s, %s, renew here: %s", object.getString("seller"), object.getString("renew_msg"), 
							object.getString("renew_url"));
										
					content.putString("seller", seller);
				
					msg.setData(content);
					renewHandler.sendMessage(msg);
				} catch (Exception e) {
					// no renew info available; the text stays as it is
				}
           
            	
            }
      };
      
      
 /**
  * Built during construction, so handleMessage runs on that thread's looper, where renewText may
  * be touched. Only what 0 is handled; other messages are ignored.
  */
 private final Handler renewHandler = new Handler() {
          @Override
          public void handleMessage (final Message msg){
              switch (msg.what){
                case 0:
                	Log.d("From", msg.getData().getString("seller"));
                	renewText.setText(msg.getData().getString("seller"));
                	break;
              }
        }
  };
  
  
   private int startRenewFetch () {
	    	// Each call starts a new thread, and the returned 0 carries no status.
	    	new Thread (renewRunnable).start();
	    	return 0;
   }
   
   private void closeWithCancel() {
   		   setResult(RESULT_CANCELED, new Intent());
       finish();
   } 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renew_activity);
        // Binding view
        ButterKnife.bind(this);
        // Must run after bind and before startRenewFetch, because the thread reads activeCode and
        // the handler writes renewText.
        activeCode = PreferenceStore.getString("active_code");
        Toast.makeText(this, "当前CODE 为-----" + activeCode + "---调试获取代理商--处于测试版自动输出", Toast.LENGTH_SHORT).show();
        
        startRenewFetch();
            
    }
    
    
     // dispatch key data  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        //handle key press from the remote
        Log.d("Event!", "test");
        Toast.makeText(this, "Renew User Click-----调试用户遥控器事件--处于测试版自动输出", Toast.LENGTH_SHORT).show();
        // Any key closes the screen, and the event is still passed to super afterwards.
        closeWithCancel();
        
        return super.onKeyDown(keyCode, event);

    }
    
    // dispatch from touch screen 
     @Override
    public boolean onTouchEvent(MotionEvent event) {
    
        
        //handle touch when user click 
        Log.d("Event!", "test");
        Toast.makeText(this, "Renew User Click-----调试用户点按事件--处于测试版自动输出", Toast.LENGTH_SHORT).show();
        closeWithCancel();
        
        
        return super.onTouchEvent(event);
    }       
}
