/*
 * Runs a startup sync screen. It first asks the server whether a newer app version exists, and if
 * so stops at a dialog pointing to the store. Otherwise it clears stored news and starts an
 * AsyncTask that pulls golf courses, today's news count, and, on first login, favorites, friends,
 * cloud records and user cards, then scorecard counts and the paged scorecard list into DBHelper
 * and Preferences. A CounterThread raises the percentage by one per second toward a ceiling, and
 * each finished step posts a message that LoadingHandler uses to jump the percent and raise the
 * ceiling. Both success and failure end in redirect to MainActivity_; onPause cancels the work and
 * onResume restarts it.
 */
package com.swing.icaddie.Member;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.item.Friends;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ScoreCardHelper;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.lib.CloudRecord;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity_;
import com.swing.icaddie.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.UiThread;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingFragment extends BaseFragment{

	ImageView img_loardingbar;
	
	TextView txt_loading;
	TextView txt_percent;
	
	/**
	 * Shown percentage and the ceiling the counter may climb to; CounterThread and LoadingHandler
	 * both read and write them under the fragment's monitor.
	 */
	private int percent;
	private int percent_step;
	
	CounterThread thread;

	AsyncTask LoadingTask;
	
	/**
	 * Finish and fail codes sit outside the 0 to 5 range used for status and step messages, so the
	 * switch in LoadingHandler can tell them apart.
	 */
	private final int UPDATE_FAIL = 99;
	private final int UPDATE_FINISH = -1;
		
	private final int UPDATE_STATUS = 0;
	private final int UPDATE_COLFCOURSE_SUCCESS = 1;
	private final int UPDATE_TODAY_NEWS_COUNT_SUCCESS = 2;
	private final int UPDATE_FAVORITE_SUCCESS = 3;
	private final int UPDATE_USERCARD_SUCCESS = 4;
	private final int UPDATE_ISWING_SCORECARD_SUCCESS = 5;
	/**
	 * Current handler. onPause clears it, and because LoadingHandler compares itself with this
	 * field, any message still queued is then dropped.
	 */
	LoadingHandler mHandler;
	
	/**
	 * Seconds the counter has spent at its ceiling without progress; reset to 0 on each increment
	 * and after the reminder toast.
	 */
	int waitCounter = 0;

	@Override
	public void onPause() {
		super.onPause();

        // Cancelling marks the task so onResume can tell it was interrupted and rerun doLoading.
        if (LoadingTask != null && !LoadingTask.isCancelled()) {
        	LoadingTask.cancel(true);
        }

		if(thread != null){
			// stopThread ends the loop after its current pass, and interrupt cuts short the
			// one-second sleep.
			thread.stopThread();
			thread.interrupt();
			thread = null;
        }
		
		if(mHandler != null){
			mHandler = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Only a task cancelled by onPause is restarted. A restart repeats every step from the
		// first, while percent keeps its old value because initParams is not called again.
		if (LoadingTask != null && LoadingTask.isCancelled()) {
			doLoading();
		}
	}

	@AfterViews
	void afterViews() {
		getOTA();
	}

	/**
	 * Runs off the UI thread on the serial queue named load. Any exception, including a missing
	 * data object, leaves newVersion false, and the finally block always hands the result to the
	 * UI callback, so a failed check proceeds to loading.
	 */
	@Background(serial = "load")
	void getOTA(){
		boolean newVersion = false;
		try {
			PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);	
			Map<String, String> valuePairs = new HashMap<String, String>();
			valuePairs.put("versionCode", String.valueOf(pinfo.versionCode));
			String response = ServerUtilities.post("https://api.caddy-app.example//api/DEVICE/ota", Preferences.Access_Token, valuePairs);
			JSONObject jsonResult = new JSONObject(response);
			
	        if (jsonResult.optBoolean("status")){
	        	newVersion = jsonResult.optJSONObject("data").optBoolean("newVersion");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getOTACallback(newVersion);
		}
	}
	
	@UiThread
	void getOTACallback(boolean newVersion){
		// With a new version the loading never starts: the OK button only leaves for the store,
		// and the screen stays on the wait_update text.
		if(newVersion){
			AlertDialog.Builder add_construction_dialog = new AlertDialog.Builder(getContext());
			add_construction_dialog.setTitle(R.string.hint_warning);
			add_construction_dialog.setMessage(R.string.hint_new_version);
			add_construction_dialog.setNegativeButton(R.string.action_ok, new DialogInterface.OnClickListener(){
			    public void onClick(DialogInterface dialog, int arg1){
					final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
					Intent intent = null;
					try {
					    // The market scheme opens the store app; when no activity handles it,
					    // ActivityNotFoundException falls back to the store's web page.
					    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
					    startActivity(intent);		
					} catch (android.content.ActivityNotFoundException anfe){
					    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
						startActivity(intent);	
					}
			    }
			});
			AlertDialog add_dialog = add_construction_dialog.create();
			add_dialog.show();
			txt_loading.setText(R.string.wait_update);
		}else{
			// Resets progress to 0 with a first ceiling of 20, so the bar crawls one percent per
			// second until the course step finishes and jumps it to 60.
			initParams();
			DBHelper.newInstance(getContext());
			DBHelper.clearNews();
			doLoading();
		}
	}
	
	private void initParams(){
		percent = 0;
		percent_step = 20;
	}
	
	
	private void updateLoadingStatus(){
		// Integer division picks the frame: 75 gives 7 and bg_loading_08, while 100 gives 10,
		// which reuses bg_loading_10.
		setLoadingBarImage(percent/10);
		txt_percent.setVisibility(View.VISIBLE);
		txt_percent.setText(String.valueOf(percent) + "%");
	}
	private void setLoadingBarImage(int choose){
    // A value outside 0 to 10 matches no case and leaves the current image.
    switch(choose){
	    case 0:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_01);
	    break;
	    case 1:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_02);
	    break;
	    case 2:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_03);
	    break;
	    case 3:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_04);
	    break;
	    case 4:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_05);
	    break;
	    case 5:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_06);
	    break;
	    case 6:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_07);
	    break;
	    case 7:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_08);
	    break;
	    case 8:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_09);
	    break;
	    case 9:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_10);
	    break;
	    case 10:
	    	img_loardingbar.setImageResource(R.mipmap.bg_loading_10);
	    break;
    }

	}
	
	private void redirect(){
		MainActivity_.intent(getContext()).start();
		getActivity().finish();
	}

	private class LoadingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages from a handler that is no longer current, for example after onPause, are
			// ignored.
			if (this != mHandler) return;
			// Remind the user when progress has been stalled for a while.
			if (waitCounter > 10) {
				// Shows once waitCounter exceeds 10, that is after about eleven stalled seconds,
				// then resets it so the reminder recurs at that interval.
				Toast.makeText(getActivity(), "更新進行中 ...", Toast.LENGTH_LONG).show();
				waitCounter = 0;
			}

			// Uses the same monitor as CounterThread, so a step changes percent and its ceiling
			// together and never interleaves with an increment.
			synchronized (LoadingFragment.this) {
			switch (msg.what) {
			case UPDATE_FINISH:
				// Clearing FirstLogin and saving means later launches skip the favorites, friends,
				// cloud record and user card steps.
				Preferences.FirstLogin = false;
				Preferences.saveConfig(getContext());
				redirect();
				break;
			case UPDATE_FAIL:
				// A failed sync still redirects after the toast; the task sets errorMessage before
				// posting UPDATE_FAIL.
				showToast(errorMessage);
				redirect();
				break;
			case UPDATE_COLFCOURSE_SUCCESS:
				// Each step sets percent to its milestone and raises the ceiling to the next one.
				// For example, after courses the counter may climb from 60 to 65 while waiting for
				// the news count.
				percent = 60;
				percent_step = 65;
				updateLoadingStatus();
				break;
			case UPDATE_TODAY_NEWS_COUNT_SUCCESS:
				percent = 65;
				percent_step = 70;
				updateLoadingStatus();
				break;
			case UPDATE_FAVORITE_SUCCESS:
				percent = 70;
				percent_step = 75;
				updateLoadingStatus();
				break;
			case UPDATE_USERCARD_SUCCESS:
				percent = 75;
				percent_step = 99;
				updateLoadingStatus();
				break;
			case UPDATE_ISWING_SCORECARD_SUCCESS:
				percent = 100;
				percent_step = 100;
				updateLoadingStatus();
				break;
			// UPDATE_STATUS from the counter lands here and only redraws the current value.
			default:
				updateLoadingStatus();
			    break;
			}
			}
		}
	}

	private class CounterThread extends Thread {
		private boolean isRunning = true;
		private final Handler handler;

		CounterThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			while (isRunning) {
				// Each pass posts a redraw, then advances percent by one while it is below the
				// ceiling, or else counts a stalled second.
				handler.sendEmptyMessage(UPDATE_STATUS);
				synchronized (LoadingFragment.this) {
					if (percent < percent_step) {
						percent++;
						waitCounter = 0;
					} else {
						waitCounter++;
					}
				}
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ie) {
					// Interrupting only wakes the sleep early. The loop ends because stopThread,
					// called just before interrupt at both stop sites, cleared isRunning.
					Thread.currentThread().interrupt();
				}
			}
		}

		public void stopThread() {
			isRunning = false;
		}
	}

	private void doLoading(){
		// Without a connection the sync is skipped and the app goes straight to the main screen.
		if (!checkInternet()) {
			redirect();
			return;
		}

		LoadingTask = new AsyncTask<Void, Void, Boolean>() {
			private LoadingHandler mHandler;

			@Override
			protected void onPreExecute() {
				// onPreExecute runs on the UI thread, so this handler processes messages there and
				// may touch views.
				mHandler = new LoadingHandler();
				LoadingFragment.this.mHandler = mHandler;
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// 開始更新狀態
					final CounterThread counter = new CounterThread(mHandler);
					// Published to the fragment so onPause can stop it.
					thread = counter;
					counter.start();
					
					// A false result from a required step stores the service error, posts
					// UPDATE_FAIL and ends the task.
					if(!getGolfCourseList()) {
						errorMessage = getString(R.string.error_service);
						mHandler.sendEmptyMessage(UPDATE_FAIL);
						return false;
					}
					// The sync timestamp is saved only after courses succeed; getGolfCourseList
					// sends the previous value as LastUpdateDate.
					Preferences.Update_date = CommonUtilities.getNowDateTime();
					Preferences.saveConfig(getContext());
					mHandler.sendEmptyMessage(UPDATE_COLFCOURSE_SUCCESS);
					
					if(!getTodayNewsCount()) {
						errorMessage = getString(R.string.error_service);
						mHandler.sendEmptyMessage(UPDATE_FAIL);
						return false;
					}
					mHandler.sendEmptyMessage(UPDATE_TODAY_NEWS_COUNT_SUCCESS);
					
					// These steps run only on first login; UPDATE_FINISH clears the flag.
					if(Preferences.FirstLogin){
						if(!getFavoriteList()) {
							errorMessage = getString(R.string.error_service);
							mHandler.sendEmptyMessage(UPDATE_FAIL);
							return false;
						}
						mHandler.sendEmptyMessage(UPDATE_FAVORITE_SUCCESS);
						
						// getFriend handles its own errors, so a friend sync failure does not stop
						// loading.
						getFriend();
						// 下載cloudrecord 記錄
                        CloudRecord.DownloadCloudRecord();
						
						if(!getScoreCardList()) {
							errorMessage = getString(R.string.error_service);
							mHandler.sendEmptyMessage(UPDATE_FAIL);
							return false;
						}
						mHandler.sendEmptyMessage(UPDATE_USERCARD_SUCCESS);
					}
					
					// Progress reaches 100 whatever these two return; getISwingScoreCardList
					// returns true on every path.
					getScorecardCount();
					getISwingScoreCardList();
					mHandler.sendEmptyMessage(UPDATE_ISWING_SCORECARD_SUCCESS);
					
					// The counter is stopped before UPDATE_FINISH so no further ticks follow the
					// redirect.
					counter.stopThread();
					counter.interrupt();
					thread = null;
					mHandler.sendEmptyMessage(UPDATE_FINISH);
				} catch (IOException e) {
					errorMessage = getString(R.string.error_service);
					mHandler.sendEmptyMessage(UPDATE_FAIL);
					return false;
				}catch (Exception e) {
					errorMessage = getString(R.string.error_service);
					mHandler.sendEmptyMessage(UPDATE_FAIL);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
			}
		}.execute(null, null, null);
	}

	private boolean getGolfCourseList() throws IOException, JSONException {

		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("Action", "List");
		valuePairs.put("Item", "GolfCourse");
		// Sends the time of the last successful course sync; DBHelper.updateGolfCourseList
		// receives only the returned GolfCourse_List array.
		valuePairs.put("LastUpdateDate", Preferences.Update_date);
		String response = ServerUtilities.post("https://api.caddy-app.example//api/SYNC", Preferences.Access_Token, valuePairs);
		
        JSONObject jsonResult = new JSONObject(response);
        
        if (jsonResult.optBoolean("status"))
        {
        	DBHelper.updateGolfCourseList(jsonResult.optJSONObject("data").optJSONArray("GolfCourse_List"));			
        	return true;
        }

        return false;
	}
	
	private boolean getScorecardCount() throws IOException, JSONException {
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("Location","all");
		valuePairs.put("OrderBy","LastDate");
		valuePairs.put("OrderByType","DESC");
		
		String response = ServerUtilities.post("https://api.caddy-app.example//api/COUNT_SC", Preferences.Access_Token, valuePairs);
		
        JSONObject jsonResult = new JSONObject(response);
        
        if (jsonResult.optBoolean("status"))
        {
        	DBHelper.updateCountSC(jsonResult.optJSONArray("data"));			
        	return true;
        }

        return false;
	}

	
	private boolean getTodayNewsCount() throws IOException, JSONException {

		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("Action", "COUNT");
		valuePairs.put("Item", "news");
		String response = ServerUtilities.post("https://api.caddy-app.example//api/SYNC", Preferences.Access_Token, valuePairs);
        JSONObject jsonResult = new JSONObject(response);
        
        if (jsonResult.optBoolean("status"))
        {
        	// The count is stored once per calendar day. If the saved date is already today, the
        	// fresh value is discarded but the step still succeeds.
        	if(!Preferences.UpdateTodayNewsCountDate.equals(CommonUtilities.getNowDate())){
        		Preferences.TodayNewsCount = jsonResult.optJSONObject("data").optInt("TodayCount");
        		Preferences.UpdateTodayNewsCountDate = CommonUtilities.getNowDate();
    			Preferences.saveConfig(getContext());
        	}
        	return true;
        }

        return false;
	}

	private boolean getFavoriteList() throws IOException, JSONException {

		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("Action", "List");
		String response = ServerUtilities.post("https://api.caddy-app.example//api/USER/SYNC_FAVORITE", Preferences.Access_Token, valuePairs);
        JSONObject jsonResult = new JSONObject(response);
        
        if (jsonResult.optBoolean("status"))
        {
        	DBHelper.updateFavoriteList(jsonResult.optJSONArray("data"));
        	return true;
        }

        return false;
	}

	private boolean getScoreCardList() throws IOException, JSONException {

		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("Action", "List");
		valuePairs.put("v", "2");
		String response = ServerUtilities.post("https://api.caddy-app.example//api/SYNC/USERCARD", Preferences.Access_Token, valuePairs);
        JSONObject jsonResult = new JSONObject(response);
        
        if (jsonResult.optBoolean("status"))
        {
        	// convertToUserCardData filters the cards before they are stored.
        	DBHelper.updateUserCardList(convertToUserCardData(jsonResult.optJSONArray("data")));
        	return true;
        }

        return false;
	}
	
	private void getFriend(){
		try{
			Map<String, String> valuePairs = new HashMap<String, String>();
			valuePairs.put("Action", "GET_LIST");
			String response = ServerUtilities.post("https://api.caddy-app.example//api/FRIENDS", Preferences.Access_Token, valuePairs);
	        JSONObject jsonResult = new JSONObject(response);
	        
	        if (jsonResult.optBoolean("status"))
	        {
	        	// Jackson maps the data string straight to Friends objects; any failure is printed
	        	// and otherwise ignored.
	        	ArrayList<Friends> data = (ArrayList<Friends>) new ObjectMapper().readValue(jsonResult.optString("data"), new TypeReference<List<Friends>>(){});
	        	DBHelper.updateFriendsInfo(data);
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private boolean getISwingScoreCardList() {
		ArrayList<UserCard> list = new ArrayList<UserCard>();
		boolean getError = false;
		boolean all_complete = false;
		// Paging stops at an empty page or once currentPage passes the page count last reported in
		// Page. With Page 3, pages 1 to 3 are fetched and page 4 is never requested; a first page
		// with false status leaves the count at 0, so the loop ends after one request.
		int currentPage = 1;
		int retotalPages = 0;

		try {
			while (!all_complete) {
				Map<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("page", String.valueOf(currentPage));
				valuePairs.put("limit", "20");
				String response = ServerUtilities.post("https://api.caddy-app.example/api/sync/scorecard", Preferences.Access_Token, valuePairs, true);
	            JSONObject jsonResult = new JSONObject(response);
	            
	            if (jsonResult.optBoolean("status")){
	            	JSONArray array = jsonResult.optJSONArray("data");
	            	if(array.length() == 0) all_complete = true;
	            	else{
	            		retotalPages = jsonResult.optInt("Page");
	            		list.addAll(ScoreCardHelper.convertToData(array));	
	            	}
	            }
	            currentPage++;
	            if(currentPage > retotalPages) all_complete = true;
			}
		} catch (Exception e) {
			// An exception stops paging but keeps the cards gathered so far.
			all_complete = true;
			getError = true;
		} finally {
			// Partial results are stored even after an error, but ScoreCard_Update_date advances
			// only when every page loaded without an exception.
			if(list.size() > 0) DBHelper.updateUserCardList(list);
			if(!getError){
				Preferences.ScoreCard_Update_date = CommonUtilities.getNowDate();
				Preferences.saveConfig(getContext());
			}
		}
		return true;
	}

	private ArrayList<UserCard> convertToUserCardData(JSONArray jsonArray){
		ArrayList<UserCard> data = new ArrayList<UserCard>();
		for(int i = 0 ; i < jsonArray.length(); i++){
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			// Only cards with a non-empty Score array are kept, each with ScoreCardId set to 0.
			if(jsonObject.optJSONArray("Score").length() != 0){
				UserCard card = new UserCard(jsonObject);
				card.ScoreCardId = 0;
				data.add(card);	
			}
		}

		return data;
	}

}
