/*
 * Collects the rules for a new golf game before it starts, then hands a filled-in GameSetting to
 * the next screen. The chosen game type builds a settings map with default values, and the
 * RecyclerView adapter reads and shows that map through the listener set in addListener. Each row
 * tap opens a GameSelectFragment dialog, and the dialog's done callback writes the chosen index
 * back into the map and refreshes the adapter. Adding a let runs three chained dialogs that build
 * up tempLet. The start button checks the lets, copies the map into gameSetting and switches to
 * GameContentFragment.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.item.Area;
import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.Hole;
import com.galrifen.icaddie.item.UserCard;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Game.Settings.GameSettingsAdapter;
import com.pelvonia.ui.Game.Settings.GameSettingsTouchHelperCallback;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.gson.Gson;
import com.swing.icaddie.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@EFragment
public class GameSettingsFragment extends Fragment {
	public static final String TAG = "GameSettingsFragment";

	/**
	 * Host callback for toolbar building, back navigation and fragment switching; it stays null
	 * when the host context does not implement the interface.
	 */
	OnFragmentInteractionMainListener mListener;

	/**
	 * Course card. Its Area and Hole lists feed holeOptions, and its GolfCourseId is copied into
	 * the started game.
	 */
	@FragmentArg UserCard model;
	/**
	 * Selected players in display order, each a map with at least a "PlayerName" key. Group,
	 * Single and let values are indexes into this list, and drag sorting reorders it in place.
	 */
	@FragmentArg ArrayList<Map<String, String>> selectPlayer;
	/**
	 * Carries GameType and GamePlayType into init, and is the object that on_GameStartClick
	 * mutates and passes on.
	 */
	@FragmentArg GameSetting gameSetting;

	@ViewById(R.id.recyclerView) protected RecyclerView recyclerView;
	@ViewById(R.id.content) protected ViewGroup content;

	/**
	 * Adapter that renders the settings rows; it pulls every value it shows through the listener
	 * set in addListener.
	 */
	@Bean GameSettingsAdapter adapter;
	/**
	 * Drives drag sorting of player rows; drags are started explicitly from onPlayerSortStart.
	 */
	ItemTouchHelper itemTouchHelper;

	/**
	 * Inflated toolbar layout, kept so addToolBarAction can find its back and info buttons after
	 * buildToolBar hands it to the host.
	 */
	View	toobarView;
	private ArrayList<String> scoreOptions;
	private ArrayList<String> birdyOptions;
	private ArrayList<String> eagleOptions;
	private ArrayList<Hole> holeOptions;
	private ArrayList<String> letOptions;
	private ArrayList<String> matchOptions;
	private ArrayList<String> addHoleOptions;
	private int gameType;
	private int gamePlayType;
	/**
	 * Current game configuration keyed by setting name, such as "Score" or "Group1". Most values
	 * are indexes into the option lists, the groups are lists of player indexes, and "Lets" is a
	 * list of From/To/Let maps. The same map is shared with the adapter and later passed to
	 * GameContentFragment.
	 */
	private HashMap<String, Object> settings;
	/**
	 * A let being built across the From, To and amount dialogs. It holds the keys "From", "To" and
	 * "Let", and is set back to null when the flow is cancelled or finished.
	 */
	private HashMap<String, Integer> tempLet;

	public static GameSettingsFragment newInstance(UserCard card, ArrayList<Map<String, String>> list,
			GameSetting setting) {
		return GameSettingsFragment_.builder()
				.model(card)
				.selectPlayer(list)
				.gameSetting(setting)
				.build();
	}

	/**
	 * Keeps the host as mListener only when it implements OnFragmentInteractionMainListener; any
	 * other host leaves mListener null.
	 */
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			if (context instanceof OnFragmentInteractionMainListener) {
				mListener = (OnFragmentInteractionMainListener) context;
			}
		} catch (ClassCastException e) {
			Log.e(getClass().getName(), context.toString()
					+ " must implement OnFragmentInteractionMainListener");
		}
	}

	/**
	 * Start button handler. It first validates the lets for the single-versus-group modes, then
	 * copies every setting into gameSetting and opens GameContentFragment. It needs mListener to
	 * be set, since it calls changeFragment without a null check.
	 */
	@Click(R.id.action_start)
	void on_GameStartClick(){
		ArrayList group1;
		ArrayList lets;
		// Only game play types 3 and 4 with gameType 0 are checked. Example: Group1 [0] with a let
		// {From:1, To:2} involves neither player 0 in From nor in To, so a long Toast is shown and
		// the game does not start. The check is skipped unless both "Group1" and "Lets" are
		// present.
		if ((gamePlayType == 4 || gamePlayType == 3) && gameType == 0){
			// every let has to involve the single player of group 1
			if (settings.get("Group1") != null && settings.get("Lets") != null){
			group1 = (ArrayList) settings.get("Group1");
			lets = (ArrayList) settings.get("Lets");
			int p = (int)group1.get(0);
			for (Object s: lets){
				Map lete;
				lete = (Map)s;
				int p1 =  (int)lete.get("From");
				int p2 = (int)lete.get("To");
				if (p1 != p && p2 != p){
					Toast.makeText(getActivity(), "讓桿設定錯誤，請檢查設定後重新開始", Toast.LENGTH_LONG).show();
					return;
				}
			}
			}
		}

		Gson gson = new Gson();
		// gSetting is the same object as the fragment argument, so the fields set below also
		// change gameSetting itself.
		GameSetting gSetting = gameSetting;
		// Each start gets a fresh random id, so pressing start again after coming back produces a
		// new game id.
		gSetting.GameID = UUID.randomUUID().toString();
		// Eagle, Birdie, InitialHole and Score are unboxed without null checks; every build*Data
		// method puts all four keys, so they are present for the handled game types.
		gSetting.Eagle = (int)settings.get("Eagle");
		gSetting.Birdie = (int) settings.get("Birdie");
		if (settings.get("Carry") != null){
			gSetting.IsCarry = (boolean)settings.get("Carry");
		}
		gSetting.InitialHole = (int)settings.get("InitialHole");
		gSetting.Score = (int)settings.get("Score");

		if (settings.get("Group1") != null){
			// Player index lists are stored as UTF-8-less default-charset bytes of their Gson
			// JSON, e.g. [0,1] becomes the bytes of "[0,1]".
			gSetting.Group_1 = gson.toJson(settings.get("Group1")).getBytes();
		}
		if (settings.get("Group2") != null){
			gSetting.Group_2 = gson.toJson(settings.get("Group2")).getBytes();
		}
		if (settings.get("Lets") != null){
			gSetting.Lets = gson.toJson(settings.get("Lets")).getBytes();
		}
		gSetting.IsMatch = false;
		if (settings.get("MatchPlay") != null){
			// IsMatch is true only when the stored MatchPlay index equals 1, the default put by
			// the game play type 3 builders for gameType 0 and 1; modes without the key keep
			// false.
			gSetting.IsMatch = (int)settings.get("MatchPlay") == 1;
		}
		if (settings.get("Let") != null){
			gSetting.Group_Lets = (int)settings.get("Let");
		}
		gSetting.HighTotal = 0;

		// Serializes the players in their current, possibly drag-sorted order, so the order on
		// this screen is the order the game receives.
		gSetting.LocalId = gson.toJson(selectPlayer).getBytes();
		gSetting.GolfCourseId = model.GolfCourseId;

		// Creation time uses the device's default time zone and the pattern shown.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		gSetting.CreateDate = sdf.format(new Date());

		GameContentFragment fragment = GameContentFragment_.builder()
				.model(model)
				.gameSetting(gSetting)
				.settings(settings)
				.build();
		// Gives the next fragment a reference back to this settings screen before the host
		// switches to it.
		fragment.setGameSettingsFragment(this);
		mListener.changeFragment(fragment);
	}

	/**
	 * Order matters: init reads gamePlayType and gameType from gameSetting, and both buildToolBar
	 * and buildGameData branch on those fields.
	 */
	@AfterViews
	void afterViews() {
		init();
		buildToolBar();
		try {
			buildGameData();
			addListener();
		} catch (ClassCastException e) {
			Log.e(TAG, e.toString()
					+ " must implement OnFragmentInteractionMainListener");
		}
	}

	/**
	 * Wires the list to the adapter and a drag helper, then caches the two game type codes used by
	 * every later branch.
	 */
	private void init() {
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The callback receives the adapter, so drag and move events from the helper are routed to
		// it.
		ItemTouchHelper.Callback callback =
				new GameSettingsTouchHelperCallback(adapter);
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		GameSetting setting = gameSetting;
		gamePlayType = setting.GamePlayType;
		gameType = setting.GameType;
	}

	/**
	 * Registers the adapter's data source and click handler. Every getter returns live fields, so
	 * after a dialog changes settings the adapter sees the new values on its next updateData.
	 */
	private void addListener(){
		adapter.setListener(new GameSettingsAdapter.GameSettingsAdapterListener() {
			@Override
			public int getGameType() {
				return gameType;
			}

			@Override
			public int getGamePlayType() {
				return gamePlayType;
			}

			@Override
			public HashMap<String, Object> getSettings() {
				return settings;
			}

			@Override
			public ArrayList<Map<String, String>> getPlayers() {
				return selectPlayer;
			}

			@Override
			public ArrayList<String> getScoreOptions() {
				return scoreOptions;
			}

			@Override
			public ArrayList<String> getHoleOptions() {
				// Rebuilds the label list from holeOptions on each call, so labels follow the
				// HoleAreaName values set in buildGameData.
				return (ArrayList<String>)holeOptions.stream().map(h -> h.HoleAreaName).collect(Collectors.toList());
			}

			@Override
			public ArrayList<String> getBirdyOptions() {
				return birdyOptions;
			}

			@Override
			public ArrayList<String> getEagleOptions() {
				return eagleOptions;
			}

			@Override
			public ArrayList<String> getLetOptions() {
				return letOptions;
			}

			@Override
			public ArrayList<String> getMatchOptions() {
				return matchOptions;
			}

			@Override
			public ArrayList<String> getAddHoleOptions() {
				return addHoleOptions;
			}

			@Override
			public void onSettingClick(String settingType) {
				// Routes a row tap by its setting key to the matching dialog; a key with no branch
				// does nothing.
				if(settingType.equals("Score")) {
					showSelectScoreDialog();
				}else if(settingType.equals("InitialHole")) {
					showSelectHoleDialog();
				}else if(settingType.equals("Birdie")) {
					// For game play type 3 the "Birdie" row offers addHoleOptions instead of
					// birdyOptions, but both dialogs store their index under the same "Birdie"
					// key.
					if(gamePlayType == 3) {
						showSelectAddHoleDialog();
					}else {
						showSelectBirdieDialog();
					}

				}else if(settingType.equals("Eagle")) {
					showSelectEagleDialog();
				}else if(settingType.equals("Single")) {
					showSelectSingleDialog();
				}else if(settingType.equals("Group1")) {
					// The group size limit depends on gameType. With gameType 0, Group1 must have
					// exactly 1 player and Group2 all the rest; otherwise each group must have
					// exactly 2.
					if(gameType == 0) {
						showSelectGroup1Dialog(1, "單方");
					}else {
						showSelectGroup1Dialog(2, "第一組");
					}
				}else if(settingType.equals("Group2")) {
					if(gameType == 0) {
						showSelectGroup2Dialog(selectPlayer.size()-1, "多數方");
					}else {
						showSelectGroup2Dialog(2, "第二組");
					}
				}else if(settingType.equals("AddLet")) {
					showAddLetFromDialog();
				}else if(settingType.equals("Let")) {
					showSelectLetDialog();
				}else if(settingType.equals("Carry")) {
					// Carry and TeamMatch are toggled in place without a dialog; the stored value
					// is unboxed and negated, then the rows are redrawn.
					Boolean carry = (Boolean) settings.get(settingType);
					settings.put(settingType, (Boolean)!carry);
					adapter.updateData();
				}else if(settingType.equals("TeamMatch")) {
					Boolean teamMatch = (Boolean) settings.get(settingType);
					settings.put(settingType, (Boolean)!teamMatch);
					adapter.updateData();
				}else if(settingType.equals("MatchPlay")) {
					showSelectMatchPlayDialog();
				}
			}

			@Override
			public void onSettingClick(String settingType, int i) {
				// The two-argument form carries the position of a let in the "Lets" list, so that
				// one entry can be edited.
				if(settingType.equals("Let")) {
					showSelectLetDialog(i);
				}
			}

			@Override
			public void onPlayerSortStart(ViewWrapper<FrameLayout> viewWrapper) {
				// Starts a drag for the touched row through the ItemTouchHelper attached in init.
				itemTouchHelper.startDrag(viewWrapper);
			}

			@Override
			public void onPlayerSortMove(int fromIndex, int toIndex) {
				// Swaps the player entries themselves, so indexes later read from selectPlayer
				// follow the new order.
				Collections.swap(selectPlayer, fromIndex, toIndex);
			}
		});
	}

	/**
	 * Title is the game name picked by gamePlayType; types 3 and 4 append the gameType label in
	 * parentheses. An unknown type leaves the title empty.
	 */
	private void buildToolBar() {
		String title = "";
		toobarView = getActivity().getLayoutInflater().inflate(R.layout.tool_game_settings, null);
		if (gamePlayType == 0){
			title = getString(R.string.game_1_name);
		}else if (gamePlayType == 1){
			title = getString(R.string.game_2_name);
		}else if (gamePlayType == 2){
			title = getString(R.string.game_3_name);
		}else if (gamePlayType == 3){
			title = getString(R.string.game_4_name);
			if (gameType == 0){
				title += "(" + getString(R.string.game_type_one_to_group) + ")";
			}else if (gameType == 1){
				title += "(" + getString(R.string.game_type_group_to_group) + ")";
			}else if (gameType == 2){
				title += "(" + getString(R.string.game_type_one_to_one) + ")";
			}
		}else if (gamePlayType == 4){
			title = getString(R.string.game_5_name);
			if (gameType == 0){
				title += "(" + getString(R.string.game_type_one_to_group) + ")";
			}else if (gameType == 1){
				title += "(" + getString(R.string.game_type_group_to_group) + ")";
			}else if (gameType == 2){
				title += "(" + getString(R.string.game_type_one_to_one) + ")";
			}
		}
		// The toolbar is handed to the host only when mListener exists, but the button listeners
		// are still attached to the inflated view.
		if(mListener != null) {
			mListener.buildToolBar(toobarView, getString(R.string.actionbar_title_game_settings,title));
		}
		addToolBarAction();
	}

	private void addToolBarAction() {
		// Back is forwarded to the host. Info opens the rules dialog for the current game.
		toobarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onBackPressed();
				}
			}
		});
		toobarView.findViewById(R.id.action_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoDialog(gameType);
			}
		});
	}

	/**
	 * Fills every option list and then builds the settings map for the current type pair. The
	 * stored settings are indexes into these lists, so reordering an option list changes what an
	 * existing index means.
	 */
	private void buildGameData() {
		scoreOptions = new ArrayList<String>();
		scoreOptions.add("1 : 10");
		scoreOptions.add("1 : 20");
		scoreOptions.add("1 : 30");
		scoreOptions.add("1 : 40");
		scoreOptions.add("1 : 50");

		// Flattens all holes of all areas in course order. Each Hole object is mutated with a
		// combined label and a 1-based SortIndex. Example: areas of 9 holes each give the first
		// hole of the second area SortIndex 10 and list index 9, which is the value stored as
		// InitialHole when it is picked.
		holeOptions = new ArrayList<Hole>();
		int index = 1;
		for(Area area: model.Area) {
			for(Hole h: area.Hole) {
				// Label is the area name, a space and the hole name.
				h.HoleAreaName = String.format("%s %s", area.Name, h.HoleName);
				h.SortIndex = index;
				holeOptions.add(h);
				index++;
			}
		}

		birdyOptions = new ArrayList<String>();
		birdyOptions.add(" - ");
		birdyOptions.add("2 倍");

		eagleOptions = new ArrayList<String>();
		eagleOptions.add(" - ");
		eagleOptions.add("5 倍");

		addHoleOptions = new ArrayList<String>();
		addHoleOptions.add(" - ");
		addHoleOptions.add("低於標準桿+1洞");

		letOptions = new ArrayList<String>();
		// 21 options for 0 through 20 strokes; option i shows the number i, so a stored let index
		// equals its stroke count.
		for(int i=0; i<=20; i++) {
			letOptions.add(i + "桿");
		}

		matchOptions = new ArrayList<String>();
		matchOptions.add("Match Play");
		matchOptions.add("Best Ball");

		// A gamePlayType or gameType outside the handled values builds no map, leaving settings
		// unset.
		if (gamePlayType == 0){
			buildGame1Data();
		}else if (gamePlayType == 1){
			buildGame2Data();
		}else if (gamePlayType == 2){
			buildGame3Data();
		}else if (gamePlayType == 3){
			if (gameType == 0) {
			buildGame4OTGData();
			}else if(gameType == 1){
				buildGame4GTGData();
			}else if(gameType == 2){
				buildGame4OTOData();
			}
		}else if (gamePlayType == 4){
			if (gameType == 0) {
				buildGame5OTGData();
			}else if(gameType == 1){
				buildGame5GTGData();
			}else if(gameType == 2){
				buildGame5OTOData();
			}
		}
	}

	/**
	 * Defaults for game play type 0: every option at index 0 and Carry on.
	 */
	private void buildGame1Data() {
		settings = new HashMap<String, Object>();
		settings.put("Score", 0);
		settings.put("InitialHole", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		settings.put("Carry", true);
	}

	/**
	 * Same defaults as type 0 except Carry starts off.
	 */
	private void buildGame2Data() {
		settings = new HashMap<String, Object>();
		settings.put("Score", 0);
		settings.put("InitialHole", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		settings.put("Carry", false);
	}

	private void buildGame3Data() {
		settings = new HashMap<String, Object>();
		settings.put("Score", 0);
		settings.put("InitialHole", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		settings.put("Carry", true);
	}

	/**
	 * One player against the rest. Player 0 is alone in Group1, all others are in Group2,
	 * MatchPlay is index 1 and the let list starts empty.
	 */
	private void buildGame4OTGData() {
		settings = new HashMap<String, Object>();
		settings.put("Score", 0);
		settings.put("InitialHole", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		ArrayList group1 = new ArrayList<>();
		group1.add(0);
		settings.put("Group1", group1);
		ArrayList group2 = new ArrayList<>();
		// Example: with 4 players Group2 becomes [1, 2, 3]; with a single player it stays empty.
		for (int i = 1; i<selectPlayer.size(); i++){
			group2.add(i);
		}
		settings.put("Group2", group2);
		settings.put("MatchPlay", 1);
		ArrayList lets = new ArrayList<>();
		settings.put("Lets", lets);
	}

	/**
	 * Two against two with fixed groups [0,1] and [2,3]; this default assumes at least four
	 * selected players. The group-wide "Let" starts at 0 strokes.
	 */
	private void buildGame4GTGData() {
		settings = new HashMap<String, Object>();
		settings.put("Score", 0);
		settings.put("InitialHole", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		settings.put("Let", 0);
		settings.put("MatchPlay", 1);
		ArrayList group1 = new ArrayList<>();
		group1.add(0);
		group1.add(1);
		settings.put("Group1", group1);
		ArrayList group2 = new ArrayList<>();
		group2.add(2);
		group2.add(3);
		settings.put("Group2", group2);
		ArrayList lets = new ArrayList<>();
		settings.put("Lets", lets);
	}

	/**
	 * One against one: only per-player lets, no groups or MatchPlay key.
	 */
	private void buildGame4OTOData() {
		settings = new HashMap<String, Object>();
		settings.put("Score", 0);
		settings.put("InitialHole", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		ArrayList lets = new ArrayList<>();
		settings.put("Lets", lets);
	}

	/**
	 * Same grouping as the type 3 one-against-group defaults, but without a MatchPlay key, so
	 * IsMatch stays false at start.
	 */
	private void buildGame5OTGData() {
		settings = new HashMap<String, Object>();
		settings.put("InitialHole", 0);
		settings.put("Score", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		ArrayList group1 = new ArrayList<>();
		group1.add(0);
		settings.put("Group1", group1);
		ArrayList group2 = new ArrayList<>();
		for (int i = 1; i<selectPlayer.size(); i++){
			group2.add(i);
		}
		settings.put("Group2", group2);
		ArrayList lets = new ArrayList<>();
		settings.put("Lets", lets);
	}

	/**
	 * Two against two for type 4 with a group-wide "Let" and no per-player "Lets" list, so
	 * on_GameStartClick leaves Lets unset.
	 */
	private void buildGame5GTGData() {
		settings = new HashMap<String, Object>();
		settings.put("InitialHole", 0);
		settings.put("Score", 0);
		settings.put("Let", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		ArrayList group1 = new ArrayList<>();
		group1.add(0);
		group1.add(1);
		settings.put("Group1", group1);
		ArrayList group2 = new ArrayList<>();
		group2.add(2);
		group2.add(3);
		settings.put("Group2", group2);
	}

	/**
	 * One against one for type 4: only InitialHole, Birdie, Eagle, Score and an empty let list.
	 */
	private void buildGame5OTOData() {
		settings = new HashMap<String, Object>();
		settings.put("InitialHole", 0);
		settings.put("Birdie", 0);
		settings.put("Eagle", 0);
		settings.put("Score", 0);
		ArrayList lets = new ArrayList<>();
		settings.put("Lets", lets);
	}


	// Settings Action
	private void showInfoDialog(int gameType) {
		// Supplies the rules dialog with a title, rule text and hint chosen by gamePlayType; an
		// unknown type gives an empty name in the title and a null message.
		GameSettingsInfoFragment.GameSettingsInfoListener infoListener = new GameSettingsInfoFragment.GameSettingsInfoListener() {
			@Override
			public String getDialogTitle() {
				String title = "";
				if (gamePlayType == 0){
					title = getString(R.string.game_1_name);
				}else if (gamePlayType == 1){
					title = getString(R.string.game_2_name);
				}else if (gamePlayType == 2){
					title = getString(R.string.game_3_name);
				}else if (gamePlayType == 3){
					title = getString(R.string.game_4_name);
				}else if (gamePlayType == 4){
					title = getString(R.string.game_5_name);
				}
				return getString(R.string.game_info_title,title);
			}

			@Override
			public String getDialogMessage() {
				String message = null;
				if (gamePlayType == 0){
					message = getString(R.string.game_1_rule);
				}else if (gamePlayType == 1){
					message = getString(R.string.game_2_rule);
				}else if (gamePlayType == 2){
					message = getString(R.string.game_3_rule);
				}else if (gamePlayType == 3){
					message = getString(R.string.game_4_rule);
				}else if (gamePlayType == 4){
					message = getString(R.string.game_5_rule);
				}
				return message;
			}

			@Override
			public String getDialogHint() {
				return getString(R.string.game_info_helper);
			}

		};

		// Same show sequence as showSelectDialog: remove any fragment found under the shared tag,
		// add to the back stack, and show a dialog that cannot be cancelled by tapping outside.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(GameSelectFragment.class.getName());
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		GameSettingsInfoFragment newFragment = GameSettingsInfoFragment_.builder().build();
		newFragment.setCancelable(false);
		newFragment.setGameSettingsInfoListener(infoListener);
		newFragment.show(ft, GameSelectFragment.class.getName());

	}

	/**
	 * Single-choice dialog over scoreOptions. It stores the chosen position, e.g. 2 for the third
	 * option, rather than the text.
	 */
	private void showSelectScoreDialog() {
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_score);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return scoreOptions;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes(){
				// Wraps the one stored index in a list because the dialog accepts several
				// preselected indexes.
				Integer selectIndex = (Integer) settings.get("Score");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				// Reads only the first entry, so this single-select dialog must return at least
				// one index.
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				settings.put("Score", index);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Single-choice over the flattened hole labels; the stored index points into holeOptions, not
	 * at SortIndex, which is one higher.
	 */
	private void showSelectHoleDialog() {
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_init_hole);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return (ArrayList<String>)holeOptions.stream().map(h -> h.HoleAreaName).collect(Collectors.toList());
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				Integer selectIndex = (Integer) settings.get("InitialHole");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				settings.put("InitialHole", index);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Title depends on gamePlayType: types 0, 1 and 3 have their own strings, any other gives
	 * null.
	 */
	private void showSelectBirdieDialog() {
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				if (gamePlayType == 0){
					return getString(R.string.game1_settings_birdie);
				}else if (gamePlayType == 1){
					return getString(R.string.game2_settings_birdie);
				}else if (gamePlayType == 3){
					return getString(R.string.game4_settings_par);
				}
				return null;
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return birdyOptions;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				Integer selectIndex = (Integer) settings.get("Birdie");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment,ArrayList<Integer> selectIndex) {
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				settings.put("Birdie", index);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	private void showSelectEagleDialog() {
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				if (gamePlayType == 0){
					return getString(R.string.game1_settings_eagle);
				}else if (gamePlayType == 1){
					return getString(R.string.game2_settings_eagle);
				}
				return null;
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return eagleOptions;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				Integer selectIndex = (Integer) settings.get("Eagle");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment,ArrayList<Integer> selectIndex) {
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				settings.put("Eagle", index);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Used only for game play type 3; it shows addHoleOptions but reads and writes the shared
	 * "Birdie" index.
	 */
	private void showSelectAddHoleDialog() {
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				if (gamePlayType == 0){
					return getString(R.string.game1_settings_birdie);
				}else if (gamePlayType == 1){
					return getString(R.string.game2_settings_birdie);
				}else if (gamePlayType == 3){
					return getString(R.string.game4_settings_par);
				}
				return null;
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return addHoleOptions;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				Integer selectIndex = (Integer) settings.get("Birdie");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment,ArrayList<Integer> selectIndex) {
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				settings.put("Birdie", index);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Picks the lone player and rebuilds both groups from that choice. Example: 4 players with
	 * player 2 picked give Single 2, Group1 [2] and Group2 [0, 1, 3].
	 */
	private void showSelectSingleDialog(){
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_single);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return (ArrayList<String>)selectPlayer.stream().map(p -> p.get("PlayerName")).collect(Collectors.toList());
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				// Returns a list holding null when no "Single" key has been stored yet, since none
				// of the builders put one.
				Integer selectIndex = (Integer) settings.get("Single");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				settings.put("Single", index);
				settings.put("Group1", new ArrayList<Integer>(Collections.singletonList(index)));
				ArrayList group2 = new ArrayList<Integer>();
				IntStream.range(0, selectPlayer.size()).forEach((i) -> {
					if (i != index){
						group2.add(i);
					}
				});
				settings.put("Group2", group2);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {

			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Multi-choice player dialog for Group1. Done is ignored and the dialog stays open until
	 * exactly limitPlayer players are ticked.
	 */
	private void showSelectGroup1Dialog(int limitPlayer, String title){
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return title;
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return (ArrayList<String>)selectPlayer.stream().map(p -> p.get("PlayerName")).collect(Collectors.toList());
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				return (ArrayList<Integer>)settings.get("Group1");
			}

			@Override
			public boolean isSingleSelect() {
				return false;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				// Returning before dismiss keeps the dialog on screen, so a wrong count has no
				// effect.
				if (selectIndex.size()!=limitPlayer){
					return;
				}
				fragment.dismiss();
				ArrayList group1 = new ArrayList<Integer>();
				ArrayList group2 = new ArrayList<Integer>();
				// Every player index lands in exactly one group, in ascending order. Example: 4
				// players and [2] ticked give Group1 [2] and Group2 [0, 1, 3].
				IntStream.range(0, selectPlayer.size()).forEach((i) -> {
					boolean status = false;
					for (Integer index : selectIndex) {
						if (i == index) {
							status = true;
							break;
						}
					}
					if (status){
						group1.add(i);
					}else {
						group2.add(i);
					}
				});
				settings.put("Group1", group1);
				settings.put("Group2", group2);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {

			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Mirror of the Group1 dialog: ticked players form Group2 and the rest become Group1, with the
	 * same exact-count rule.
	 */
	private void showSelectGroup2Dialog( int limitPlayer, String title){
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return title;
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return (ArrayList<String>)selectPlayer.stream().map(p -> p.get("PlayerName")).collect(Collectors.toList());
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				return (ArrayList<Integer>)settings.get("Group2");
			}

			@Override
			public boolean isSingleSelect() {
				return false;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				if (selectIndex.size()!=limitPlayer){
					return;
				}
				fragment.dismiss();
				ArrayList group1 = new ArrayList<Integer>();
				ArrayList group2 = new ArrayList<Integer>();
				IntStream.range(0, selectPlayer.size()).forEach((i) -> {
					boolean status = false;
					for (Integer index : selectIndex) {
						if (i == index) {
							status = true;
							break;
						}
					}
					if (status){
						group2.add(i);
					}else {
						group1.add(i);
					}
				});
				settings.put("Group1", group1);
				settings.put("Group2", group2);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {

			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Single-choice stroke count for the group-wide "Let" key; the index equals the stroke count.
	 */
	private void showSelectLetDialog(){
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_let_group);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return letOptions;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				Integer selectIndex = (Integer) settings.get("Let");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				settings.put("Let", index);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Edits the let at the given position in "Lets". The full 0 to 20 list is shown, so the chosen
	 * index is the new stroke count.
	 */
	private void showSelectLetDialog(int index) {
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_player_let);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return letOptions;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				// Preselects the entry's current stroke count. The position must be valid in
				// "Lets" or the get call throws.
				ArrayList<HashMap<String,Integer>> lets = (ArrayList<HashMap<String,Integer>>) settings.get("Lets");
				HashMap<String, Integer> let = lets.get(index);
				Integer selectIndex = (Integer) let.get("Let");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				fragment.dismiss();
				Integer selected = selectIndex.get(0);
				ArrayList<HashMap<String,Integer>> lets = (ArrayList<HashMap<String,Integer>>) settings.get("Lets");
				HashMap<String, Integer> let = lets.get(index);
				// choosing "0" removes the let entirely
				if (selected == 0){
					lets.remove(let);
				}else {
					let.put("Let", selected);
				}
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Step one of adding a let: choose the player who gives strokes. tempLet survives across
	 * steps, so coming back from step two shows the earlier From choice preselected.
	 */
	private void showAddLetFromDialog(){
		if (tempLet == null){
			tempLet = new HashMap<String, Integer>();
		}
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_let_from);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return (ArrayList<String>)selectPlayer.stream().map(p -> p.get("PlayerName")).collect(Collectors.toList());
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				// Nothing is preselected the first time, because a new tempLet has no "From".
				if(tempLet.get("From") != null) {
					Integer selectIndex = (Integer) tempLet.get("From");
					selectIndexes.add(selectIndex);
				}
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
				// Cancelling the first step drops the whole pending let.
				tempLet = null;
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				// Done without a selection leaves the dialog open.
				if(selectIndex.size() <= 0) {
					return;
				}
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				tempLet.put("From", index);
				showAddLetToDialog();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Step two: choose the receiving player from everyone except the From player, so a player
	 * cannot give strokes to themselves.
	 */
	private void showAddLetToDialog(){
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_let_to);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				// Options are built in player order with the From player removed, so option
				// positions shift down by one after that player.
				ArrayList<String> options = new ArrayList<String>();
				Integer from = (Integer) tempLet.get("From");
				IntStream.range(0, selectPlayer.size()).forEach((i) -> {
					Map<String, String> player = selectPlayer.get(i);
					if (i!= from){
						options.add((String) player.get("PlayerName"));
					}
				});
				return options;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				if(tempLet.get("To") != null) {
					Integer selectIndex = (Integer) tempLet.get("To");
					selectIndexes.add(selectIndex);
				}
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				// Cancel goes back to step one, keeping From and dropping only To.
				fragment.dismiss();
				tempLet.remove("To");
				showAddLetFromDialog();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				if(selectIndex.size() <= 0) {
					return;
				}
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				Integer from = (Integer) tempLet.get("From");
				// the "From" player is left out of the options, so map back to the player index
				if (from <= index){
					index++;
				}
				tempLet.put("To", index);
				showAddLetDialog();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Step three: choose the stroke count, then merge the new let into "Lets" against the existing
	 * entries.
	 */
	private void showAddLetDialog(){
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_player_let);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				// Skips the first option, so this list shows 1 to 20 strokes and a let of zero
				// cannot be added.
				ArrayList<String> options = new ArrayList<String>();
				for(String let: letOptions){
					if (letOptions.indexOf(let) == 0){
						continue;
					}
					options.add(let);
				}
				return options;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				// No preselection: each new let starts without a chosen amount.
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				// Cancel returns to step two with From and To still set.
				fragment.dismiss();
				tempLet.remove("Let");
				showAddLetToDialog();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				if(selectIndex.size() <= 0) {
					return;
				}
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				// the "0" option is not offered, so shift by one
				index++;
				tempLet.put("Let", index);
				// Entries are compared by value with equals, so the Integer keys match even when
				// they are different objects.
				ArrayList<Map<String,Integer>> lets = (ArrayList<Map<String,Integer>>) settings.get("Lets");
				// status decides whether tempLet is appended; it is cleared when an opposite let
				// absorbs the new one or cancels it exactly.
				boolean status = true;
				ArrayList lIndexes = new ArrayList<Integer>();
				for(Map<String,Integer> let : lets){
					// same direction: the old entry is replaced
					if (let.get("From").equals(tempLet.get("From")) &&
							let.get("To").equals(tempLet.get("To"))){
						lIndexes.add(lets.indexOf(let));
					}
					// opposite direction: the two lets offset each other
					if (let.get("From").equals(tempLet.get("To")) &&
							let.get("To").equals(tempLet.get("From"))){
						int tl = tempLet.get("Let");
						int l = let.get("Let");
						// Example with an existing let 2→0 of 5 strokes: a new 0→2 of 3 leaves 2→0
						// with 2 strokes; a new 0→2 of 7 removes the old one and adds 0→2 with 4;
						// a new 0→2 of 5 removes the old one and adds nothing.
						if (l > tl){
							let.put("Let", l - tl);
							status = false;
						}else if(l < tl){
							tempLet.put("Let", tl - l );
							lIndexes.add(lets.indexOf(let));
						}else{
							lIndexes.add(lets.indexOf(let));
							status = false;
						}

					}
				}
				// Removals happen after the loop, so the list is not changed while it is being
				// iterated.
				for (Object i: lIndexes){
					lets.remove(((Integer)i).intValue());
				}
				if(status) {
					lets.add(tempLet);
				}
				// Clearing the field means the next add starts from a fresh map and does not
				// change the one just stored in "Lets".
				tempLet = null;
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}

	/**
	 * Shared way to show any selection dialog. It removes a fragment found under the
	 * GameSelectFragment tag, adds the transaction to the back stack, and shows a new
	 * non-cancelable dialog driven by the given listener.
	 */
	private void showSelectDialog(GameSelectFragment.GameSelectFragmentListener listener) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(GameSelectFragment.class.getName());
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		GameSelectFragment newFragment = GameSelectFragment_.builder().build();
		newFragment.setCancelable(false);
		newFragment.setGameSelectFragmentListener(listener);
		newFragment.show(ft, GameSelectFragment.class.getName());
	}

	/**
	 * Single choice between the two matchOptions. The stored index is what on_GameStartClick
	 * compares with 1 to set IsMatch.
	 */
	private void showSelectMatchPlayDialog() {
		GameSelectFragment.GameSelectFragmentListener listener = new GameSelectFragment.GameSelectFragmentListener() {
			@Override
			public String getDialogTitle() {
				return getString(R.string.game_settings_let_group);
			}

			@Override
			public String getDialogHint() {
				return null;
			}

			@Override
			public ArrayList<String> getOptionTitles() {
				return matchOptions;
			}

			@Override
			public ArrayList<Integer> getSelectIndexes() {
				Integer selectIndex = (Integer) settings.get("MatchPlay");
				ArrayList<Integer> selectIndexes = new ArrayList<Integer>();
				selectIndexes.add(selectIndex);
				return selectIndexes;
			}

			@Override
			public boolean isSingleSelect() {
				return true;
			}

			@Override
			public void onDialogCancelClick(DialogFragment fragment) {
				fragment.dismiss();
			}

			@Override
			public void onDialogDoneClick(DialogFragment fragment, ArrayList<Integer> selectIndex) {
				fragment.dismiss();
				Integer index = selectIndex.get(0);
				// Stores the raw option index, 0 or 1, under "MatchPlay" and redraws the rows.
				settings.put("MatchPlay", index);
				adapter.updateData();
			}

			@Override
			public void onDialogSelectionChange(ArrayList<Integer> selectIndex) {
			}
		};
		showSelectDialog(listener);
	}
}
