/*
 * Shows the signed-in user's skills and lets the user search categories and add one, switch a
 * skill active or inactive, delete or edit it, toggle the know_it_all flag, and open other screens
 * from a right-side drawer. getUserProfile fills the static profileData. showListBasedOnModelData
 * then rebuilds three parallel lists that the skills adapter holds by reference, so after each
 * rebuild row i matches profileData.getUserSkills().get(i), the index that toggle, delete and edit
 * use. Search text is debounced and sent to getResult. A tapped suggestion goes to
 * sendSkillToServer, which reloads the whole profile on success. Every request sends the stored
 * TOKEN, and the profile load, search and add each fall back to a blocking retry dialog when no
 * connection is found.
 */
package teldavik.asia.co.karjoo.login_register;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karfarma.BlockedUsers;
import teldavik.asia.co.karfarma.fav_contacts.FavContacts;
import teldavik.asia.co.karjoo.Laws;
import teldavik.asia.co.karjoo.Packages;
import teldavik.asia.co.karjoo.RecyclerViewAdapterSkillsVC;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.campain.Campain;
import teldavik.asia.co.karjoo.wallet.Wallet;
import teldavik.asia.co.panel_sazmani.ListAgahiha;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class SkillsJobs extends SuperActivity
{
	/**
	 * These are static so the static updateSkill, which runs without an instance, can read skill
	 * ids from profileData. profile and profileData are replaced on every profile response, and
	 * updateSkilll receives both toggle and delete responses.
	 */
	public static Moldels.Profile profile;
	public static Moldels.ProfileData profileData;
	public static Moldels.SkillAdd skillAdd;
	public static Moldels.UpdateSkill updateSkilll;
	
	public Ui ui;
	/**
	 * Each retry dialog has its own field so its retry handler dismisses the same instance it
	 * showed before starting the request or reopening.
	 */
	public Dialog dialogNetDisconnect,dialogNetDisconnect2,dialogNetDisconnect3,dialogOnFailed2;
	private Dialog dialogOnFailed;
	/**
	 * There is one spinner per request kind: add, profile load and delete. Each is non-cancelable,
	 * so the screen stays blocked until that request's callback dismisses it.
	 */
	private ProgressDialog progressDialog,progressDialog2,progressDialog3;
	public RecyclerViewAdapter recyclerViewAdapterSkills;
	public FirstRegisterSkills.RecyclerViewAdapterSearch recyclerViewAdapterSearch;
	/**
	 * This is an index into searchDataList for the last tapped suggestion, and it is only
	 * meaningful while searchDataList still holds the results that row was drawn from.
	 */
	public int ClickedOnSearchRow=0;
	public List<Moldels.SearchData> searchDataList;
	public Moldels.Search search;
	/**
	 * Holds the last debounced query so the offline retry dialog can repeat the same search.
	 */
	public String searchFor="";
	/**
	 * The search adapter holds this exact list object, and getResult clears and refills it in
	 * place before notifying. Reassigning the field would disconnect it from what the adapter
	 * shows.
	 */
	public ArrayList<String>titleList=new ArrayList<>();
	/**
	 * activity, titles and subTitles are parallel lists passed by reference to the skills adapter.
	 * Entry i in each describes the same skill, and each must be at least as long as titles or
	 * binding a row fails.
	 */
	private ArrayList<Boolean> activity=new ArrayList<>();
	private ArrayList<String> titles=new ArrayList<String>();
	private ArrayList<String> subTitles=new ArrayList<String>();
	public static List<Moldels.Category> categories;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skills_jobs);
		ui=new Ui(getWindow().getDecorView());
		G.setStatusbarColor(SkillsJobs.this);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		
		// The suggestion list takes a fifth of the screen height, so a 1920 px tall display gives
		// 1920 / 5 = 384 px.
		ui.rvSearch.getLayoutParams().height=height/5;
		
		recyclerViewAdapterSearch=new FirstRegisterSkills.RecyclerViewAdapterSearch(G.currentActivity,titleList);
		final LinearLayoutManager layoutManagerSearch = new LinearLayoutManager(getApplicationContext());
		ui.rvSearch.setLayoutManager(layoutManagerSearch);
		ui.rvSearch.setItemAnimator(new DefaultItemAnimator());
		ui.rvSearch.setAdapter(recyclerViewAdapterSearch);
		
		recyclerViewAdapterSkills = new RecyclerViewAdapter(this, titles,subTitles,activity);
		
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		ui.rvSkills.setLayoutManager(layoutManager);
		ui.rvSkills.setItemAnimator(new DefaultItemAnimator());
		ui.rvSkills.setAdapter(recyclerViewAdapterSkills);
		
		
		// The profile load fills profileData and the skills list. Without a connection the
		// blocking offline dialog opens instead, and its retry repeats this same check.
		if (G.isNetworkConnect(G.currentActivity)) {
			getUserProfile();
		}else {
			dialogNetDisconnect();
		}
		final SkillsJobs jobs=this;
		// Only non-empty text passes, so clearing the field emits nothing. debounce waits until
		// typing stops for one second, and RxJava's timed debounce delivers on its computation
		// scheduler, which is why the view changes below are posted with runOnUiThread.
		RxTextView.textChanges(ui.edtSearch)
				.filter(sequence -> sequence.length() >= 1)
				.debounce(1000, TimeUnit.MILLISECONDS)
				.map(sequence -> sequence.toString())
				.subscribe(search_query -> {
					searchFor=search_query;
					// A single character hides the suggestions instead of searching. Typing "a"
					// and pausing hides the list, while "ab" queries the server.
					if (searchFor.length()>=2) {
						if (G.isNetworkConnect(G.currentActivity)) {
							getResult(searchFor);
						}else {
							jobs.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialogNetDisconnect3();
								}
							});
						}
					}else {
						jobs.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ui.rvSearch.setVisibility(View.GONE);
								ui.loading.setVisibility(View.INVISIBLE);
							}
						});
					}
				});
		// intializeVisitCard reads the static profileData as it stands now, before the profile
		// request started above has answered, so it depends on profileData from an earlier load.
		// onClick must run after both adapters exist because it assigns their listener fields.
		intializeVisitCard();
		onClick();
	}
	
	/**
	 * Queries the category search endpoint and rebuilds titleList from the response. The loading
	 * spinner is shown first and hidden on both the response and the failure path.
	 */
	private void getResult(String searchFor) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ui.loading.setVisibility(View.VISIBLE);
			}
		});
		
		// Uri.encode escapes spaces and non-ASCII letters, so "a b" is sent as keyword=a%20b.
		// offset and limit are both sent as 0.
		String parameters="?keyword="+Uri.encode(searchFor)+"&offset="+0+"&limit="+0;
		try {
			WebService.sendDataWith_GET("https://api.example/api/categories/search", parameters, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
				@Override
				public void onResponse(String response) {
					try {
						Log.i(G.LOG_TAG + G.currentActivity + "response", response);
						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ui.loading.setVisibility(View.INVISIBLE);
							}
						});
						
						
							Gson gson = new GsonBuilder().create();
							search =gson.fromJson(response, Moldels.Search.class);
							
							searchDataList = search.getData();
							// Old suggestions are dropped so results from an earlier query never
							// mix with the new ones.
							if (titleList.isEmpty()) {}else {
								titleList.clear();
							}
							
							for (int i = 0; i < searchDataList.size(); i++) {
								// Each row text joins name, user count and id; name "Plumber",
								// count 12 and id 7 give "Plumber ( 12 ) 7". The click handler
								// maps the row position back to searchDataList and does not parse
								// this text.
								titleList.add(searchDataList.get(i).getName()+" ( "+searchDataList.get(i).getUserCount()+" ) "+searchDataList.get(i).getId());
							}
							
							recyclerViewAdapterSearch.notifyDataSetChanged();
							ui.rvSearch.setVisibility(View.VISIBLE);						
					} catch (Exception e) {
						Toast.makeText(G.context, "خطایی رخ داد۳!", Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onFailed(IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ui.loading.setVisibility(View.INVISIBLE);
							Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
						}
					});
				}
			});
		} catch (IOException e) { e.printStackTrace();}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the speech recognizer result is handled. The first recognized phrase is written
		// into the search field, and the textChanges pipeline treats it like typed text, so a
		// phrase of two or more characters searches after the one-second pause.
		switch (requestCode) {
			case G.REQUEST_CODE_GOOGLE_SPEECH:
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> result = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					ui.edtSearch.setText(result.get(0));
				}
				break;
		}
	}
	private void onClick()
	{
		ui.imgMicroPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the speech prompt opens, and the spoken answer
				// comes back through onActivityResult.
				InputMethodManager inputMethodManager = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Account.googleSpeechEngine(G.currentActivity,"به کاریار شغل مورد نظرتان را بگویید؟");
			}
		});
		
		// A switch change is sent to the server by row position. updateSkill sets the switch back
		// itself if the server reports an error.
		recyclerViewAdapterSkills.swEditClickListener = new RecyclerViewAdapter.swEditClickListener() {
			@Override
			public void onChange(boolean check, int position) {
				updateSkill(position,check);
			}
		};
		recyclerViewAdapterSearch.mClickListener = new FirstRegisterSkills.RecyclerViewAdapterSearch.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Empty text is filtered out of the search pipeline, so clearing the field emits
				// nothing and the list is hidden explicitly below.
				ui.edtSearch.setText("");
				InputMethodManager inputMethodManager = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				ClickedOnSearchRow = position;
				ui.rvSearch.setVisibility(View.GONE);
				
				boolean find=false;
				
				// An existing skill is matched by exact title against the tapped category name. A
				// match only shows a toast, so the same category is not posted twice from this
				// screen.
				for (int i = 0; i < titles.size(); i++) {
					if (titles.get(i).equals(searchDataList.get(ClickedOnSearchRow).getName())){
						find=true;
						break;
					}
				}
				if (find){
					Toast.makeText(G.context, "شما این تخصص را قبلا انتخاب کرده اید!", Toast.LENGTH_LONG).show();
				}else {
					if (G.isNetworkConnect(G.currentActivity)) {
						// After a successful add, sendSkillToServer reloads the whole profile
						// instead of appending a row, so the new skill's server id reaches
						// profileData before any toggle or delete can use it.
						sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(),searchDataList.get(ClickedOnSearchRow).getName());
					}else {
						// When offline, the id and name are kept by the retry dialog so its retry
						// sends the same skill later.
						dialogNetDisconnect2(searchDataList.get(ClickedOnSearchRow).getId(),searchDataList.get(ClickedOnSearchRow).getName());
					}
					
				}
			}
		};
		recyclerViewAdapterSkills.imgDelClickListener = new RecyclerViewAdapter.imgDelClickListener() {
			@Override
			public void onImgDelClick(int position) {
				
				new AlertDialog.Builder(G.currentActivity)
						.setTitle("حذف")
						.setMessage("مهارت از لیست مهارت ها حذف شود؟")
						
						.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						})
						.setPositiveButton("بله", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								// deleteSkillFromServer reads the id from profileData while
								// building its request, before the rows below are removed, so the
								// request targets the tapped skill. profileData changes only on
								// success. A server error, a parse error or a network failure
								// rebuilds the rows from profileData, which brings the removed row
								// back.
								deleteSkillFromServer(position);
								
								titles.remove(position);
								subTitles.remove(position);
								activity.remove(position);
								recyclerViewAdapterSkills.notifyDataSetChanged();
								
							}
						}).show();
				
			}
		};
		recyclerViewAdapterSkills.imgEditClickListener = new RecyclerViewAdapter.imgEditClickListener() {
			@Override
			public void onImgEditClick(int position) {
				Intent intent = new Intent(G.currentActivity, SabtMaharat.class);
				// The row position is passed as INDEX, which lines up with
				// profileData.getUserSkills() because the rows are built in that order. This
				// screen finishes after starting the editor.
				intent.putExtra("INDEX",  position);
				startActivity(intent);
				finish();
			}
		};
		
		ui.swYavar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label changes here and updateYavar sends 1 or 0. If the server answers with
				// an error, the response handler flips the switch back and resets the label.
				if (ui.swYavar.isChecked()){
					ui.tv2.setText("فعال");
					updateYavar(1);
				}else {
					updateYavar(0);
					ui.tv2.setText("غیر فعال");
				}
			}
		});
		ui.btnTaeedVaEdameh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm opens Account and closes this screen.
				startActivity(new Intent(G.currentActivity, Account.class));
				finish();
			}
		});
		
		ui.imgNavMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer is anchored on the right edge, so every open and close here uses
				// Gravity.RIGHT.
				ui.drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		
		ui.tvEditVisitCardSj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(G.currentActivity, FillForms.class);
				startActivity(intent);
				finish();
			}
		});
		
		// Drawer entries that do not call finish leave this screen on the back stack, so pressing
		// back returns here. The panel, help and exit entries finish it.
		ui.llAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
				Intent intent = new Intent(G.currentActivity, FillForms.class);
				startActivity(intent);
			}
		});
		ui.llPanelSazmani.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
				Intent intent = new Intent(G.currentActivity, ListAgahiha.class);
				startActivity(intent);
				finish();
			}
		});
		// This screen is already the skills page, so its own entry only closes the drawer.
		ui.llSkillsJobs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		ui.llCallChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
				Intent intent = new Intent(G.currentActivity, CallHistory.class);
				startActivity(intent);
			}
		});
		ui.llWallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
				Intent intent = new Intent(G.currentActivity, Wallet.class);
				startActivity(intent);
			}
		});
		ui.llCampain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
				Intent intent = new Intent(G.currentActivity, Campain.class);
				startActivity(intent);
			}
		});
		ui.llBlocked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
				Intent intent = new Intent(G.currentActivity, BlockedUsers.class);
				startActivity(intent);
			}
		});
		ui.llPackages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
				Intent intent = new Intent(G.currentActivity, Packages.class);
				intent.putExtra("FROM_KARJOO", true);
				startActivity(intent);
			}
		});
		ui.llFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
				Intent intent = new Intent(G.currentActivity, FavContacts.class);
				startActivity(intent);
			}
		});
		ui.llLaws.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Laws serves two entries. This one passes LAW as false, and the help entry passes
				// HELP as true and also finishes this screen.
				Intent intent = new Intent(G.currentActivity, Laws.class);
				intent.putExtra("LAW",false);
				startActivity(intent);
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		ui.llHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(G.currentActivity, Laws.class);
				intent.putExtra("HELP",true);
				startActivity(intent);
				finish();
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		ui.llExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logging out clears every stored preference, including the TOKEN that every
				// request here sends, then restarts from Splash and finishes this screen.
				SharedPreferences.Editor editor = G.preferences.edit();
				editor.clear();
				editor.commit();
				Intent intent = new Intent(G.currentActivity, Splash.class);
				startActivity(intent);
				finish();
				ui.drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		
	}
	
	/**
	 * Fills the visit card from profileData. The placeholder avatar is set first and replaced by
	 * each medium whose field is "avatar", so the last matching medium wins. The username line is
	 * set only when a username exists, and company name and phone only when both are present.
	 */
	private void intializeVisitCard()
	{
		TextView tvName = (TextView) findViewById(R.id.tvNameVC);
		TextView tvUserName = (TextView) findViewById(R.id.tvUserNameVC);
		TextView tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumberVC);
		TextView tvAuthentication = (TextView) findViewById(R.id.tvAuteticationVC);
		TextView tvSkillCertificate = (TextView) findViewById(R.id.tvSkillCertificateVC);
		TextView tvWantFullTimeJob = (TextView) findViewById(R.id.tvWantFullTimeJobVC);
		TextView tvSabeghe = (TextView) findViewById(R.id.tvSabegheVC);
		TextView tvRate = (TextView) findViewById(R.id.tvRateVC);
		TextView tvAdvice = (TextView) findViewById(R.id.tvAdviceVC);
		TextView tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameVC);
		TextView tvCompanyTell = (TextView) findViewById(R.id.tvCompanyTellVC);
		RecyclerView rvSkillsVC = (RecyclerView) findViewById(R.id.rvSkillsVC);
		SimpleDraweeView sdvVC = (SimpleDraweeView) findViewById(R.id.sdvVC);
		SimpleDraweeView sdvQrCode = (SimpleDraweeView) findViewById(R.id.sdvQrCode);
		ViewGroup llCompanyInfo=(ViewGroup) findViewById(R.id.llCompanyInfo);
		
		sdvVC.setImageResource(R.drawable.img_user_avatar_icon);
		for (int j = 0; j < profileData.getMedium().size(); j++) {
			if (profileData.getMedium().get(j).getMediumableField().equals("avatar")){
				Uri uri = Uri.parse(profileData.getMedium().get(j).getUrl());
				sdvVC.setImageURI(uri);
			}
		}
		tvName.setText(profileData.getName() + " " + profileData.getFamily());
		if (profileData.getUsername()!=null) {
			tvUserName.setText("شناسه کاربری:  " + profileData.getUsername());
		}
		tvPhoneNumber.setText("شماره تماس:  " + profileData.getPhone());
		// Company details are shown only for work type "team". For any other type the block keeps
		// the visibility its layout gives it.
		if (profileData.getWorkType().equals("team")) {
			llCompanyInfo.setVisibility(View.VISIBLE);
		}
		
		if (profileData.getTeamLandlinePhone()!=null && profileData.getTeamName()!=null) {
			tvCompanyName.setText("نام مجموعه: " + profileData.getTeamName());
			tvCompanyTell.setText("تلفن تماس مموعه: " + profileData.getTeamLandlinePhone());
		}
		
		// The card's skill chips are a snapshot of the titles at this moment, and later adds or
		// deletes on this screen do not touch this adapter.
		ArrayList<String> titlevc = new ArrayList<String>();
		for (int i2 = 0; i2 < profileData.getUserSkills().size(); i2++) {
			titlevc.add(profileData.getUserSkills().get(i2).getTitle());
		}
		
		RecyclerViewAdapterSkillsVC recyclerViewAdapterSkillsVC = new RecyclerViewAdapterSkillsVC(this, titlevc);
		// A single row scrolling horizontally places the skill chips side by side.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
		rvSkillsVC.setLayoutManager(layoutManager);
		rvSkillsVC.setItemAnimator(new DefaultItemAnimator());
		rvSkillsVC.setAdapter(recyclerViewAdapterSkillsVC);
		
		// Chip taps are accepted and do nothing.
		recyclerViewAdapterSkillsVC.mClickListener = new RecyclerViewAdapterSkillsVC.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				
			}
		};
	}
	
	/**
	 * Posts the know_it_all flag, 1 for on and 0 for off, with the stored one_signal id. Only a
	 * nonzero error in the response changes anything: it undoes the switch and shows the server's
	 * message.
	 */
	private void updateYavar(final int flag)
	{
		FormBody formBody = new FormBody.Builder()
				.add("know_it_all",""+flag)
				.add("one_signal",G.preferences.getString("one_signal_id", ""))
				.build();
		
		try {
			WebService.sendDataWith_POST("https://api.example/api/users/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
				@Override
				public void onResponse(String response) {
					try {
						Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
						
						Gson gson = new GsonBuilder().create();
						Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
						
						if (simpleResponse.getError()!=0){
							// The switch is inverted rather than set to a fixed value, so it
							// returns to its state before the tap. For example, a switch turned on
							// and then rejected comes back off, and the label is recomputed from
							// the result.
							ui.swYavar.setChecked(!ui.swYavar.isChecked());
							if (ui.swYavar.isChecked()){
								ui.tv2.setText("فعال");
							}else {
								ui.tv2.setText("غیر فعال");
							}
							
							Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(G.context, "خطایی رخ داد۴!", Toast.LENGTH_LONG).show();
					}
				}
				
				@Override
				public void onFailed(IOException e) {
					// A network failure shows a toast and leaves the switch as the user set it.
					Log.e(G.LOG_TAG + "error", e + "");
					Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(G.LOG_TAG + "catch", e + "");
		}
	}
	
	/**
	 * Shows a non-cancelable spinner and posts the id of the skill at index. When the response has
	 * error 0, the skill is removed from profileData. Each response path and the failure callback
	 * rebuild the rows from profileData and dismiss the spinner.
	 */
	private void deleteSkillFromServer(final int index)
	{
		progressDialog3 = new ProgressDialog(G.currentActivity);
		progressDialog3.setMessage("در حال حذف مهارت ...");
		progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog3.setIndeterminate(true);
		progressDialog3.setCancelable(false);
		progressDialog3.show();
		
		FormBody formBody = new FormBody.Builder()
				.add("skill_id", "" + SkillsJobs.profileData.getUserSkills().get(index).getId())
				.build();
		
		try {
			WebService.sendDataWith_POST("https://api.example/api/skills/destroy", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
				@Override
				public void onResponse(String response) {
					try {
						Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
						
						Gson gson = new GsonBuilder().create();
						updateSkilll = new Moldels.UpdateSkill();
						updateSkilll = gson.fromJson(response, Moldels.UpdateSkill.class);
						if (updateSkilll.getError() == 0) {
							
							// Removing the skill here keeps profileData aligned with the rows that
							// showListBasedOnModelData rebuilds next, so later positions still map
							// to the right skill ids.
							SkillsJobs.profileData.getUserSkills().remove(index);
							showListBasedOnModelData();
						} else {
							showListBasedOnModelData();
							Toast.makeText(G.currentActivity, "خطا در حذف مهارت", Toast.LENGTH_SHORT).show();
						}
						// Dismissed only after the response has been handled. If parsing throws,
						// the catch below shows a toast and dismisses the dialog.
						progressDialog3.dismiss();
					} catch (Exception e) {
						showListBasedOnModelData();
						Toast.makeText(G.context, "خطایی رخ داد۵!", Toast.LENGTH_LONG).show();
						progressDialog3.dismiss();
					}
				}
				
				@Override
				public void onFailed(IOException e) {
					showListBasedOnModelData();
					Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
					progressDialog3.dismiss();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			progressDialog3.dismiss();
		}
	}
	
	/**
	 * Posts a new skill for the chosen category with work time fixed to "full" and active fixed to
	 * "1", so every skill added from search starts as full-time and active. On error 0 it reloads
	 * the profile instead of editing the rows locally.
	 */
	private void sendSkillToServer(int id,String title)
	{
		progressDialog = new ProgressDialog(G.currentActivity);
		progressDialog.setMessage("در حال افزودن مهارت ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		FormBody formBody = new FormBody.Builder()
				.add("category_id", "" + id)
				.add("title", title)
				.add("work_time", "full")
				.add("active","1")
				.build();
		
		try {
			WebService.sendDataWith_POST("https://api.example/api/skills/createNoneArray", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
				@Override
				public void onResponse(String response) {
					try {
						Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
						
						Gson gson = new GsonBuilder().create();
						skillAdd = gson.fromJson(response, Moldels.SkillAdd.class);
						
						if (skillAdd.getError() == 0) {
							// getUserProfile shows its own spinner at once, and the add spinner is
							// dismissed right after, so the profile spinner carries on the
							// blocking state.
							getUserProfile();
						} else {
							Toast.makeText(G.context, "خطا در ثبت مهارت!", Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();
					} catch (Exception e) {
						Toast.makeText(G.context, "خطایی رخ داد۶!", Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}
				}
				
				@Override
				public void onFailed(IOException e) {
					progressDialog.dismiss();
					Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
				}
			});
		} catch (IOException e) {
			progressDialog.dismiss();
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the profile with the stored token. profileData is assigned before the error check, so
	 * an error response still replaces it, and only error 0 redraws the rows. A network failure
	 * opens dialogOnFailed, whose retry calls this method again.
	 */
	private void getUserProfile() {
		progressDialog2 = new ProgressDialog(G.currentActivity);
		progressDialog2.setMessage("در حال دریافت اطلاعات ...");
		progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog2.setIndeterminate(true);
		progressDialog2.setCancelable(false);
		progressDialog2.show();
		try {
			WebService.getDataWith_GET("https://api.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
				@Override
				public void onResponse(String response) {
					try {
						Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
						
						profile = new Moldels.Profile();
						Gson gson = new GsonBuilder().create();
						profile = gson.fromJson(response, Moldels.Profile.class);
						
						profileData = profile.getData();
						
						if (profile.getError() == 0) {
							showListBasedOnModelData();
						} else {
							Toast.makeText(G.context, " خطا در دریافت لیست مهارتها", Toast.LENGTH_SHORT).show();
						}
						// As with the other requests, a parse exception skips this dismiss, and
						// the catch below dismisses the dialog instead.
						progressDialog2.dismiss();
					} catch (Exception e) {
						Toast.makeText(G.context, "خطایی رخ داد۷!", Toast.LENGTH_LONG).show();
						progressDialog2.dismiss();
					}
				}
				
				@Override
				public void onFailed(IOException e) {
					progressDialog2.dismiss();
					dialogOnFailed();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			progressDialog2.dismiss();
		}
	}
	
	/**
	 * Rebuilds titles, subTitles and activity from profileData.getUserSkills() in order, so row i
	 * matches skill i. It then notifies the adapter and syncs the drawer header and the
	 * know_it_all switch.
	 */
	private void showListBasedOnModelData()
	{
		ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
		for (int j = 0; j < profileData.getMedium().size(); j++) {
			if (profileData.getMedium().get(j).getMediumableField().equals("avatar")){
				Uri uri = Uri.parse(profileData.getMedium().get(j).getUrl());
				ui.sdvNavDrawer.setImageURI(uri);
			}
		}
		ui.tvNameNavDrawer.setText(profileData.getName() + " " + profileData.getFamily());
		// The message embeds the current skill count next to a maximum of 5 that appears only in
		// the text.
		ui.tvYouSubmit.setText("شما " + profileData.getUserSkills().size() + " مهارت ثبت کرده اید حداکثر 5 عدد از مهارت ها و توانایی های کاربردی خود را بنویسید.");
		
		// The lists are cleared in place rather than replaced because the adapter holds these
		// exact objects.
		if (titles.isEmpty()){	} else {titles.clear();	}
		
		if (subTitles.isEmpty()){}else {subTitles.clear();  }
		if (activity.isEmpty()){}else {activity.clear();}
		
		Log.i("aaa",""+profileData.getUserSkills().size());
		
		for (int i = 0; i < profileData.getUserSkills().size(); i++){
			titles.add(profileData.getUserSkills().get(i).getTitle());
			// An active value of 1 turns the switch on; any other value, including 0, leaves it
			// off.
			if (profileData.getUserSkills().get(i).getActive() == 1) {
				activity.add(true);
			} else {
				activity.add(false );
			}
			// Work time "full" gives the full-time label, and every other value, such as "part",
			// gives the part-time label.
			if (profileData.getUserSkills().get(i).getWorkTime().equals("full")) {
				subTitles.add("تمام وقت");
			} else {
				subTitles.add("پاره وقت");
			}
		}
		recyclerViewAdapterSkills.notifyDataSetChanged();
		
		for (int j = 0; j < profileData.getMedium().size(); j++) {
			if (profileData.getMedium().get(j).getMediumableField().equals("avatar")){
				Uri uri = Uri.parse(profileData.getMedium().get(j).getUrl());
				ui.sdvNavDrawer.setImageURI(uri);
			}
		}
		
		ui.tvNameNavDrawer.setText(profileData.getName() + " " + profileData.getFamily());
		// setChecked here does not call updateYavar, because updateYavar is attached to the
		// switch's click listener, not to a checked-change listener.
		if (profileData.getKnowItAll() == 1) {
			ui.swYavar.setChecked(true);
			ui.tv2.setText("فعال");
		} else {
			ui.swYavar.setChecked(false);
			ui.tv2.setText("غیر فعال");
		}
	}
	
	
	/**
	 * Blocking offline dialog for the profile load. Retry dismisses it and then either loads the
	 * profile or opens a fresh copy of this dialog, so it keeps coming back until a connection is
	 * found.
	 */
	private void dialogNetDisconnect() {
		dialogNetDisconnect = new Dialog(this);
		dialogNetDisconnect.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogNetDisconnect.setContentView(R.layout.dialog_net_disconnect);
		dialogNetDisconnect.getWindow().setBackgroundDrawableResource(R.color.transparent);
		Button btnRetry = (Button) dialogNetDisconnect.findViewById(R.id.btnRetry);
		ViewGroup llD4 = (ViewGroup) dialogNetDisconnect.findViewById(R.id.llDialog4);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		
		// The dialog box is 80% of the screen width. A 1080 px display gives 1080 * 8 / 10 = 864
		// px, and integer division drops any fraction.
		llD4.getLayoutParams().width = width * 8 / 10;
		
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialogNetDisconnect.dismiss();
				if (G.isNetworkConnect(G.currentActivity)) {
					getUserProfile();
				} else {
					dialogNetDisconnect();
				}
			}
		});
		// Returning true consumes every key. Because the dialog is not cancelable, back is the
		// only way out besides retry: it dismisses the dialog and finishes this screen.
		dialogNetDisconnect.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}
				return true;
			}
		});
		dialogNetDisconnect.setCancelable(false);
		dialogNetDisconnect.show();
	}
	
	/**
	 * Shown when the profile request fails and laid out like dialogNetDisconnect. Retry loads the
	 * profile again, or switches to the offline dialog when there is still no connection.
	 */
	private void dialogOnFailed() {
		
		dialogOnFailed = new Dialog(this);
		dialogOnFailed.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogOnFailed.setContentView(R.layout.dialog_on_failed);
		dialogOnFailed.getWindow().setBackgroundDrawableResource(R.color.transparent);
		Button btnRetry = (Button) dialogOnFailed.findViewById(R.id.btnRetry);
		ViewGroup llD4 = (ViewGroup) dialogOnFailed.findViewById(R.id.llDialog4);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		
		llD4.getLayoutParams().width = width * 8 / 10;
		
		dialogOnFailed.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}
				return true;
			}
		});
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogOnFailed.dismiss();
				if (G.isNetworkConnect(G.currentActivity)) {
					getUserProfile();
				} else {
					dialogNetDisconnect();
				}
			}
		});
		dialogOnFailed.setCancelable(false);
		dialogOnFailed.show();
	}
	
	
	
	/**
	 * Draws one row per entry in titles, reading the matching subTitles and activity entries. It
	 * passes switch changes, delete taps and edit taps, each with the bound position, to the
	 * listener fields the activity assigns.
	 */
	public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
		public swEditClickListener swEditClickListener;
		public imgDelClickListener imgDelClickListener;
		public imgEditClickListener imgEditClickListener;
		public List<String> titles;
		public List<String> subTitles;
		public List<Boolean> activity;
		public LayoutInflater mInflater;
		public ItemClickListener mClickListener;
		
		// data is passed into the constructor
		RecyclerViewAdapter(Context context, List<String> titles, List<String> subTitles, List<Boolean> activity) {
			this.mInflater = LayoutInflater.from(context);
			this.titles = titles;
			this.subTitles = subTitles;
			this.activity = activity;
		}
		
		// inflates the row layout from xml when needed
		@Override
		public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(R.layout.row_skills_2, parent, false);
			return new RecyclerViewAdapter.ViewHolder(view);
		}
		
		// binds the data to the views in each row
		@Override
		public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, final int position) {
			// position is captured at bind time. After a row is removed, notifyDataSetChanged
			// rebinds every row, so the captured positions are refreshed.
			final String title = titles.get(position);
			final String subTitle = subTitles.get(position);
			holder.tvTitle.setText(title);
			holder.tvSubTitle.setText(subTitle);
			// a recycled row still carries the listener of its previous position
			holder.swAvtivity.setOnCheckedChangeListener(null);
			holder.swAvtivity.setChecked(activity.get(position));
			// The listener is attached only after setChecked. Binding, including the rebind that
			// updateSkill requests after a rejected toggle, therefore never sends another update.
			holder.swAvtivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each callback is skipped while its listener field is null.
					if (swEditClickListener != null) {
						swEditClickListener.onChange(isChecked, position);
					}
				}
			});
			holder.imgDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imgDelClickListener != null) {
						imgDelClickListener.onImgDelClick(position);
					}
				}
			});
			
			holder.imgEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imgEditClickListener != null) {
						imgEditClickListener.onImgEditClick(position);
					}
				}
			});
		}
		
		
		// total number of rows
		@Override
		public int getItemCount() {
			// The row count comes from titles alone.
			return titles.size();
		}
		
		
		// stores and recycles views as they are scrolled off screen
		public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			public TextView tvTitle, tvSubTitle;
			public ImageView imgDel, imgEdit;
			public Switch swAvtivity;
			
			ViewHolder(View itemView) {
				super(itemView);
				tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
				tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
				imgDel = (ImageView) itemView.findViewById(R.id.imgDel);
				imgEdit = (ImageView) itemView.findViewById(R.id.imgEdit);
				swAvtivity = (Switch) itemView.findViewById(R.id.swAvtivity);
			}
			
			@Override
			public void onClick(View view) {
				if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
			}
		}
		
		
		// allows clicks events to be caught
		void setClickListener(ItemClickListener itemClickListener) {
			this.mClickListener = itemClickListener;
		}
		
		public interface ItemClickListener {
			void onItemClick(View view, int position);
		}
		
		public interface swEditClickListener {
			void onChange(boolean isChecked, int position);
		}
		public interface imgDelClickListener {
			void onImgDelClick(int position);
		}
		
		public interface imgEditClickListener {
			void onImgEditClick(int position);
		}
		
		// convenience method for getting data at click position
		String getItem(int id) {
			// id is a row position, and the result is that row's title.
			return titles.get(id);
		}
	}
	
	/**
	 * Static so it can run without an instance. It posts the skill id at index with active set to
	 * "1" or "0" and the one_signal id. On error 0 the new state is stored in profileData. On any
	 * other error, if this screen is still the current activity, the row's switch is set back and
	 * the row rebound.
	 */
	public static void updateSkill(final int index, final boolean isCheked) {
		
		String active = "";
		if (isCheked) {
			active = "1";
		} else {
			active = "0";
		}
		
		FormBody formBody = new FormBody.Builder()
				.add("id", "" + SkillsJobs.profileData.getUserSkills().get(index).getId())
				.add("active", active)
				.add("one_signal",G.preferences.getString("one_signal_id", ""))
				.build();
		
		try {
			final String finalActive = active;
			WebService.sendDataWith_POST("https://api.example/api/skills/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
				@Override
				public void onResponse(String response) {
					try {
						Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
						
						Gson gson2 = new GsonBuilder().create();
						SkillsJobs.updateSkilll = gson2.fromJson(response, Moldels.UpdateSkill.class);
						
						if (SkillsJobs.updateSkilll.getError() == 0) {
							// finalActive is "1" or "0", so parseInt gives 1 or 0, which matches
							// the value showListBasedOnModelData reads on its next rebuild.
							SkillsJobs.profileData.getUserSkills().get(index).setActive(Integer.parseInt(finalActive));
						} else {
							// The instanceof check guards the cast. When another screen is
							// current, only the toast is shown.
							if (G.currentActivity instanceof SkillsJobs) {
								SkillsJobs jobs = (SkillsJobs) G.currentActivity;
								// !isCheked restores the value from before the user's change, and
								// notifyItemChanged redraws only that row.
								jobs.activity.set(index, !isCheked);
								jobs.recyclerViewAdapterSkills.notifyItemChanged(index);
							}
							Toast.makeText(G.currentActivity, "ثبت نشد", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(G.context, "خطایی رخ داد۲!", Toast.LENGTH_LONG).show();
					}
				}
				
				@Override
				public void onFailed(IOException e) {
					// On a network failure the row keeps the toggled state while profileData keeps
					// the previous one.
					Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Offline dialog for adding a skill. It keeps the category id and title so retry can call
	 * sendSkillToServer with them, and it reopens itself while there is still no connection.
	 */
	private void dialogNetDisconnect2(final int id,final String title) {
		dialogNetDisconnect2 = new Dialog(this);
		dialogNetDisconnect2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogNetDisconnect2.setContentView(R.layout.dialog_net_disconnect);
		dialogNetDisconnect2.getWindow().setBackgroundDrawableResource(R.color.transparent);
		Button btnRetry = (Button) dialogNetDisconnect2.findViewById(R.id.btnRetry);
		ViewGroup llD4 = (ViewGroup) dialogNetDisconnect2.findViewById(R.id.llDialog4);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		
		llD4.getLayoutParams().width = width * 8 / 10;
		
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialogNetDisconnect2.dismiss();
				if (G.isNetworkConnect(G.currentActivity)) {
					sendSkillToServer(id,title);
				} else {
					dialogNetDisconnect2(id,title);
				}
			}
		});
		dialogNetDisconnect2.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}
				return true;
			}
		});
		dialogNetDisconnect2.setCancelable(false);
		dialogNetDisconnect2.show();
	}
	/**
	 * Offline dialog for search. Retry repeats getResult with the last debounced query held in
	 * searchFor.
	 */
	final void dialogNetDisconnect3() {
		dialogNetDisconnect3 = new Dialog(this);
		dialogNetDisconnect3.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogNetDisconnect3.setContentView(R.layout.dialog_net_disconnect);
		dialogNetDisconnect3.getWindow().setBackgroundDrawableResource(R.color.transparent);
		Button btnRetry = (Button) dialogNetDisconnect3.findViewById(R.id.btnRetry);
		ViewGroup llD4 = (ViewGroup) dialogNetDisconnect3.findViewById(R.id.llDialog4);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		
		llD4.getLayoutParams().width = width * 8 / 10;
		
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialogNetDisconnect3.dismiss();
				if (G.isNetworkConnect(G.currentActivity)) {
					getResult(searchFor);
				} else {
					dialogNetDisconnect3();
				}
			}
		});
		dialogNetDisconnect3.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}
				return true;
			}
		});
		dialogNetDisconnect3.setCancelable(false);
		dialogNetDisconnect3.show();
	}
	
	/**
	 * Failure dialog for adding a skill, with the same retry path as dialogNetDisconnect2. Unlike
	 * the other dialogs it is cancelable and has no key listener, so back only dismisses it and
	 * this screen stays open.
	 */
	private void dialogOnFailed2(final int id,final String title) {
		
		dialogOnFailed2 = new Dialog(this);
		dialogOnFailed2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogOnFailed2.setContentView(R.layout.dialog_on_failed);
		dialogOnFailed2.getWindow().setBackgroundDrawableResource(R.color.transparent);
		Button btnRetry = (Button) dialogOnFailed2.findViewById(R.id.btnRetry);
		ViewGroup llD4 = (ViewGroup) dialogOnFailed2.findViewById(R.id.llDialog4);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		
		llD4.getLayoutParams().width = width * 8 / 10;
		
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogOnFailed2.dismiss();
				if (G.isNetworkConnect(G.currentActivity)) {
					sendSkillToServer(id,title);
				} else {
					dialogNetDisconnect2(id,title);
				}
			}
		});
		dialogOnFailed2.setCancelable(true);
		dialogOnFailed2.show();
	}
	/**
	 * Holds this screen's view references. The constructor passes the decor view to parseUi from
	 * HelperUi, and onCreate builds this object right after setContentView, before any field is
	 * used.
	 */
	public class Ui extends HelperUi {
		
		public Button btnAddMaharat, btnTaeedVaEdameh;
		public RecyclerView rvSkills;
		public SwitchCompat swYavar;
		public ImageView imgMicroPhone;
		public DrawerLayout drawerLayout;
		public ViewGroup llAccount,llPanelSazmani,llSkillsJobs,llCallChat,llWallet,llCampain,llBlocked,llPackages,llFav,llLaws,llHelp,llExit;
		public RecyclerView rvSearch;
		public ProgressBar loading;
		public SimpleDraweeView simpleDraweeView;
		public CheckBox chkAreYouCompany;
		public TextView tv1,tv2,tvNameNavDrawer,tvEditVisitCardSj,tvYouSubmit;
		public SimpleDraweeView sdvNavDrawer;
		public ImageView imgNavMenu; 
		public EditText edtCompanyName,edtCompanyTel,edtSearch;
		
		
		public Ui(View view) {
			parseUi(view);
		}
	}
}
