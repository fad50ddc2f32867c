/*
 * Main screen of the training app. It shows the best record, progress through the current stage,
 * the next training day and a short-lived motivation panel. onCreateView binds the views,
 * registers with EventBus, and sets the static flag that refreshData checks before it reads
 * TrainingDatabase into those views. onResume consumes one-shot flags left in AppSessionState: it
 * cross-fades from the next-training view to the motivation panel and fades back after ten
 * seconds. A one-time voice-feedback check runs after the first layout and may lead through a
 * download dialog to VoiceFeedbackDownloadManager.
 */
package app.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.pushup.data.TrainingStage;
import com.dradatro.android.pushup.events.ui.SessionAbortedEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends TracedFragment implements View.OnClickListener {

	/**
	 * Static, so every instance shares it. onCreateView sets it true and onDestroyView sets it
	 * false. refreshData returns early while it is false, and newInstance calls refreshData only
	 * when it is true.
	 */
	private static boolean					officialReviewDialogShowed;

	private ImageView						traininglvlStarNext;
	private ImageView						traininglvlStar;
	private TextView						recordText;
	private TextView						recordDescText;
	private TextView						trainingDayText;
	private TextView						trainingDayDescText;
	private TextView						trainingDayAmountText;
	private ProgressBar						trainingProgress;
	private TextView						nextTrainingDateText;
	private TextView						nextSetsText;
	private TextView						nextSetsSumText;
	private TextView						totalPushUpsText;
	private Button							tryRecordButton;
	private View							containerView;
	private TextView						motivationTitleText;
	private TextView						motivationText;
	private TextView						completedByText;
	private TextView						pushupsDoneText;
	private TextView						pushupsToGoText;
	private Button							motivationButton;

	/**
	 * Fetched in onCreateView; refreshData fetches it again if it is still null.
	 */
	private TrainingDatabase					trainingStore;

	/**
	 * The motivation panel and the next-training view take turns on screen: onResume fades one out
	 * and the other in, and onClick reverses it.
	 */
	RelativeLayout						motivationLayout;
	View								nextTrainingView;

	/**
	 * A click on this view opens actionMenu, but only after setupActionMenu has attached the
	 * listener.
	 */
	private View							overflowSpinner;
	private ListDialog						actionMenu;

	/**
	 * The ids follow the order in which setupActionMenu adds items: 0 is the notification entry
	 * and 1 is the entry-point entry. For id 0, a non-pro user gets the market URL, while a pro
	 * user gets SettingsActivity opened on NotificationSettingsFragment and a screen-view report.
	 * Any other id does nothing.
	 */
	private final OnItemSelectedListener	menuListener				= new OnItemSelectedListener() {
																			@Override
																			public final void onSelected(int id) {
																				switch (id) {
																					case 0:
																						if (!ProjectConfiguration.getInstance().isPro()) {
																							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ProjectConfiguration.getInstance().getProAppMarketUrl()));
																							startActivity(intent);
																						} else {
																							Intent intent = new Intent(getActivity().getApplicationContext(), SettingsActivity.class);
																							intent.putExtra("showFragment", NotificationSettingsFragment.class.getName());
																							startActivity(intent);

																							((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(getActivity(), "main_reminder");
																						}
																						break;
																					case 1:
																						Intent intent = new Intent(getActivity().getApplicationContext(), TrainingDayChooserActivity.class);
																						startActivity(intent);

																						((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(getActivity(), "training_day_chooser");
																						break;
																				}
																			}
																		};
	/**
	 * Comes from bindView. Together with densityDpi <= 240 it picks the compact layout, and
	 * onCreateView and scheduleAutoHide must use the same test so the auto-hide click targets the
	 * view that owns the listener.
	 */
	private boolean							isSmallScreen;

	public MainFragment() {

	}

	/**
	 * Calls refreshData right away only while another instance has a live view, as tracked by the
	 * static flag.
	 */
	public static MainFragment newInstance() {
		MainFragment fragment = new MainFragment();

		if (officialReviewDialogShowed) {
			fragment.refreshData();
		}

		return fragment;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_main, container, false);

		trainingStore = TrainingDatabase.getInstance(getActivity().getApplicationContext());

		String appId = ((FacConfiguration) ProjectConfiguration.getInstance()).getAdIdMainScreenBanner();

		// bindView receives the main-screen ad id, and its boolean result marks the screen as
		// small.
		isSmallScreen = bindView(view, appId);

		trainingDayText = (TextView) view.findViewById(R.id.main_txt_training_day);
		trainingDayDescText = (TextView) view.findViewById(R.id.main_txt_training_day_desc);

		recordDescText = (TextView) view.findViewById(R.id.main_txt_record_desc);

		recordText = (TextView) view.findViewById(R.id.main_txt_record);
		trainingDayAmountText = (TextView) view.findViewById(R.id.main_txt_training_day_amount);
		trainingProgress = (ProgressBar) view.findViewById(R.id.main_prb_training);
		nextTrainingDateText = (TextView) view.findViewById(R.id.main_txt_next_training_date);
		nextSetsText = (TextView) view.findViewById(R.id.main_txt_next_training_sets);
		nextSetsSumText = (TextView) view.findViewById(R.id.main_txt_next_training_sets_sum);
		totalPushUpsText = (TextView) view.findViewById(R.id.main_txt_next_training_total_push_ups);
		containerView = view.findViewById(R.id.main_ll_container);
		motivationLayout = (RelativeLayout) view.findViewById(R.id.main_rl_motivation);
		nextTrainingView = view.findViewById(R.id.main_rl_next_training);

		motivationButton = (Button) view.findViewById(R.id.main_btn_motivation);
		motivationTitleText = (TextView) view.findViewById(R.id.main_txt_motivation_title);
		motivationText = (TextView) view.findViewById(R.id.main_txt_motivation);

		completedByText = (TextView) view.findViewById(R.id.main_txt_completed_by);
		pushupsDoneText = (TextView) view.findViewById(R.id.main_txt_pushups_done);
		pushupsToGoText = (TextView) view.findViewById(R.id.main_txt_pushups_to_go);

		traininglvlStar = (ImageView) view.findViewById(R.id.main_img_traininglvl_star);
		traininglvlStarNext = (ImageView) view.findViewById(R.id.main_img_traininglvl_star_next);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Compact mode needs both conditions: a small screen at 240 dpi qualifies, a small screen
		// at 320 dpi does not. In compact mode the total row is hidden and the bracketed sum next
		// to the sets is shown instead.
		boolean extraSmallScreen = isSmallScreen && dm.densityDpi <= 240;

		if (extraSmallScreen) {
			view.findViewById(R.id.main_ll_next_training_total).setVisibility(View.GONE);
			nextSetsSumText.setVisibility(View.VISIBLE);
		}

		tryRecordButton = (Button) view.findViewById(R.id.try_record_button);
		tryRecordButton.setText(R.string.try_record_pro);

		overflowSpinner = view.findViewById(R.id.main_spinner_overflow);
		// The font is loaded from assets on every view creation and applied to the eight record,
		// day and progress texts.
		Typeface champagneFont = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/ChaletComprime-CologneEight.otf");
		recordText.setTypeface(champagneFont);
		recordDescText.setTypeface(champagneFont);
		trainingDayText.setTypeface(champagneFont);
		trainingDayDescText.setTypeface(champagneFont);
		trainingDayAmountText.setTypeface(champagneFont);
		completedByText.setTypeface(champagneFont);
		pushupsDoneText.setTypeface(champagneFont);
		pushupsToGoText.setTypeface(champagneFont);

		// Each of the two texts is a format string in the layout, and the sport label fills its
		// placeholder.
		String sml = PushUpHelper.getSportTypeLabel(getActivity(), 10);
		TextView textView = (TextView) view.findViewById(R.id.fragment_main_replace_1);
		textView.setText(String.format(textView.getText().toString(), sml));

		sml = PushUpHelper.getSportTypeLabel(getActivity(), 10);
		textView = (TextView) view.findViewById(R.id.fragment_main_replace_2);
		textView.setText(String.format(textView.getText().toString(), sml));

		// hasCheckedVoice is static, so once one view has finished the check, later views skip it.
		// The work waits for the first global layout of the view.
		if (!hasCheckedVoice) {
			ViewTreeObserver vto = view.findViewById(R.id.main_img_traininglvl_star).getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public final void onGlobalLayout() {
					// The listener removes itself first so later layout passes do not run the
					// check again. The removal method was renamed at API 16, hence the two calls.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						motivationLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						motivationLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					// Without the voice feature, the prompt is marked as already shown so it never
					// appears; hasCheckedVoice is still set at the end.
					if (!((FacConfiguration) FacConfiguration.getInstance()).isVoiceFeedbackFeatureAvailable()) {
						if (ServiceRegistry.secondaryService == null) {
							ServiceRegistry.secondaryService = new SharingPreferences();
						}
						ServiceRegistry.secondaryService.voiceDownloadPrompted.set(true);
					} else {
						ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

						// With no connection or no usable storage, the check ends here but is
						// still marked done, so it is not retried while the static flag lasts.
						if (cm == null || cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnectedOrConnecting() || !StorageHelper.isStorageAvailable()) {
							hasCheckedVoice = true;
							return;
						}

						if (ServiceRegistry.secondaryService == null) {
							ServiceRegistry.secondaryService = new SharingPreferences();
						}

						SharingPreferences sharing = ServiceRegistry.secondaryService;

						// If the user was already prompted, only an update check follows.
						// Otherwise the prompt flag is set before asking, so the first-download
						// dialog appears once even if it is cancelled. A null language info for
						// the device language shows nothing.
						if (sharing.voiceDownloadPrompted.get()) {
							checkVoiceFeedbackUpdate();
						} else {
							sharing.voiceDownloadPrompted.set(true);

							VoiceFeedbackLanguageInfo languageInfo = VoiceFeedbackSettings.get().getLanguageInfo(Locale.getDefault().getLanguage(), 0);
							if (languageInfo != null) {
								if (languageInfo.isAvailable.get()) {
									checkVoiceFeedbackUpdate();
								} else {
									showVoiceDownloadDialog(languageInfo);
								}
							}
						}

					}

					hasCheckedVoice = true;
				}
			});
		}

		// Same test as extraSmallScreen. The compact layout hides the button and makes the whole
		// panel clickable; both routes end in onClick.
		if (isSmallScreen && dm.densityDpi <= 240) {
			motivationButton.setVisibility(View.GONE);

			motivationLayout.setClickable(true);
			motivationLayout.setOnClickListener(this);
		} else {
			motivationButton.setOnClickListener(this);
		}

		// The flag is set before refreshData can run for this view, since refreshData ignores
		// calls while it is false.
		officialReviewDialogShowed = true;
		EventBus.getDefault().register(this);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		officialReviewDialogShowed = false;

		// Pairs with the register call in onCreateView, so each created view registers and
		// unregisters once.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SessionAbortedEvent event) {
		if (event != null) {
			AppSessionState.getInstance().sessionAborted = true;
		}
	}

	private static boolean hasCheckedVoice = false;

	static void onVoiceSetupDone() {
	}

	@Override
	public void onResume() {
		super.onResume();

		// A counter of 0 to 5 picks a string resource by name. For example, 3 looks up
		// "motivation_3". Resetting it to -1 afterwards keeps the message from repeating on the
		// next resume.
		int setIndex = AppSessionState.getInstance().counter;
		if (setIndex >= 0 && setIndex < 6) {
			motivationTitleText.setText(R.string.dialog_lite_title);
			String resName = "motivation_" + String.valueOf(setIndex);
			int resID = getResources().getIdentifier(resName, "string", getActivity().getPackageName());
			motivationText.setText(resID);

			// After one second, the next-training view fades to alpha 0. Only when that fade ends
			// is it hidden and the panel faded in from 0 to 1.
			containerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					nextTrainingView.animate().alpha(0).withEndAction(new Runnable() {
						@Override
						public void run() {
							nextTrainingView.setVisibility(View.INVISIBLE);
							motivationLayout.setVisibility(View.VISIBLE);
							motivationLayout.setAlpha(0);
							motivationLayout.animate().alpha(1);
						}
					});
				}
			}, 1000);

			// If more than one flag is set in the same resume, each block posts its own fade and
			// timer, and the texts of the last block win.
			scheduleAutoHide();

			EventBus.getDefault().post(new MotivationEvent(setIndex));

			AppSessionState.getInstance().counter = -1;
		}

		// The new-record flag is cleared here after use, and a speak event is posted.
		if (AppSessionState.getInstance().newRecord) {
			motivationTitleText.setText(R.string.dialog_lite_title);
			motivationText.setText(R.string.congratulations_new_record);

			containerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					nextTrainingView.animate().alpha(0).withEndAction(new Runnable() {
						@Override
						public void run() {
							nextTrainingView.setVisibility(View.INVISIBLE);
							motivationLayout.setVisibility(View.VISIBLE);
							motivationLayout.setAlpha(0);
							motivationLayout.animate().alpha(1);
						}
					});
				}
			}, 1000);

			scheduleAutoHide();

			AppSessionState.getInstance().newRecord = false;
			EventBus.getDefault().post(new CongratulationsRecordSpeakEvent());
		}

		// Set by the SessionAbortedEvent handler and cleared once shown.
		if (AppSessionState.getInstance().sessionAborted) {
			motivationTitleText.setText(R.string.training_canceled_title);
			motivationText.setText(R.string.training_canceled);

			containerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					nextTrainingView.animate().alpha(0).withEndAction(new Runnable() {
						@Override
						public void run() {
							nextTrainingView.setVisibility(View.INVISIBLE);
							motivationLayout.setVisibility(View.VISIBLE);
							motivationLayout.setAlpha(0);
							motivationLayout.animate().alpha(1);
						}
					});
				}
			}, 1000);

			scheduleAutoHide();

			AppSessionState.getInstance().sessionAborted = false;
		}
	}

	/**
	 * Picks the same view that onCreateView wired to onClick. After 10000 ms it calls onClick
	 * directly, and onClick fades out only if the panel is still visible, so an earlier manual
	 * close turns this into a no-op.
	 */
	private void scheduleAutoHide() {
		final View target;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (isSmallScreen && dm.densityDpi <= 240) {
			target = motivationLayout;
		} else {
			target = motivationButton;
		}

		target.postDelayed(new Runnable() {
			@Override
			public void run() {
				onClick(target);
			}
		}, 10000);
	}

	/**
	 * Builds a new dialog on each call. Items must be added in the order menuListener expects:
	 * notifications first (marked [PRO] for non-pro users), then entry point.
	 */
	private void setupActionMenu() {

		ListDialog.Builder builder = new ListDialog.Builder(getActivity());
		builder.customView = overflowSpinner;
		builder.cancelable = true;
		builder.params = menuListener;

		actionMenu = new ListDialog(builder);

		boolean isProUser = ProjectConfiguration.getInstance().isPro();
		actionMenu.addItem(getString(R.string.settings_notification) + (isProUser ? "" : " [PRO]"));

		actionMenu.addItem(getString(R.string.settings_entry_point));

		overflowSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionMenu.show();
			}
		});
	}

	@Override
	public final void refreshData() {

		// Skips when detached or when no view has been created since the last onDestroyView.
		if (getActivity() == null || !officialReviewDialogShowed) {
			return;
		}

		if (trainingStore == null) {
			trainingStore = TrainingDatabase.getInstance(getActivity().getApplicationContext());
		}

		// A stage id of 0 or less means no stage is active. The code falls back to the active
		// plan, or the configured default plan, takes its first stage and activates day 1. This
		// needs the plan to have at least one stage.
		int activeStageId = trainingStore.getActiveStageId();
		if (activeStageId <= 0) {
			int planId = trainingStore.getActivePlanId();
			if (planId <= 0) {
				planId = ((FacConfiguration) ProjectConfiguration.getInstance()).getDefaultTrainingPlanId();
			}

			List<TrainingStage> stages = trainingStore.getStagesOfPlan(planId);
			TrainingStage firstStage = stages.get(0);
			activeStageId = firstStage.getStageId();
			trainingStore.activateDay(planId, activeStageId, 1);
		}

		// DayX is the number of days in the active stage. It is both the progress maximum and the
		// amount text.
		int DayX = trainingStore.getStageDayCount(activeStageId);

		// The shown record is the larger of the local record and the gamification record.
		int record = Math.max(trainingStore.getMaxPushupsRecord(), ContentProviderManager.getInstance(getActivity()).getGamificationRecord(((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch()));

		int planMax = trainingStore.getPlanStageCount(trainingStore.getActivePlanId());

		TrainingStage stage = trainingStore.getStage(activeStageId);
		int stageNr = stage.getStageNr();

		trainingProgress.setMax(DayX);
		recordText.setText(String.valueOf(record));
		trainingDayAmountText.setText(String.valueOf(DayX));

		String starName = trainingStore.getStageImageName(stage.getStageId(), TrainingEnums.ScreenType.MAIN_PROGRESS);

		// In the first stage, the stage image is shown with star_level_2 as the next star. In the
		// last stage (stageNr equals planMax), the stage image is shown with level_finish. In any
		// other stage, fixed star_level_2 and star_level_3 are used. A one-stage plan takes the
		// first branch, and nothing changes when starName is null.
		if (stageNr == 1) {
			if (starName != null) {
				int wrsID = getResources().getIdentifier(starName, "drawable", getActivity().getPackageName());
				traininglvlStarNext.setImageResource(R.drawable.star_level_2);
				traininglvlStar.setImageResource(wrsID);
			}
		} else if (stageNr == planMax) {
			if (starName != null) {
				int wrsID = getResources().getIdentifier(starName, "drawable", getActivity().getPackageName());
				traininglvlStarNext.setImageResource(R.drawable.level_finish);
				traininglvlStar.setImageResource(wrsID);
			}
		} else {
			if (starName != null) {
				traininglvlStarNext.setImageResource(R.drawable.star_level_3);
				traininglvlStar.setImageResource(R.drawable.star_level_2);
			}
		}

		if (PreferenceStore.trainingPreferences == null) {
			PreferenceStore.trainingPreferences = new TrainingPreferences();
		}

		// After a stage upgrade or plan completion, the bar is full (DayX of DayX), the
		// next-training fields show "-", and the pushups still to go are 0.
		if (PreferenceStore.trainingPreferences.stageUpgraded.get() || PreferenceStore.trainingPreferences.trainingPlanCompleted.get()) {
			trainingDayText.setText(String.valueOf(DayX));
			trainingProgress.setProgress(DayX);
			nextTrainingDateText.setText("-");
			nextSetsText.setText("-");
			nextSetsSumText.setText("-");
			totalPushUpsText.setText("-");

			StageDay nextDay = trainingStore.getActiveStageDay();
			if (nextDay != null) {
				Calendar lastSessionCal = trainingStore.getLastSessionDate(nextDay.getId());
				// DayN is the count of completed reps up to the active day; it fills the done
				// text.
				int DayN = trainingStore.getCompletedRepsUpTo(activeStageId, nextDay.getDayNr());

				if (lastSessionCal != null) {
					completedByText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(lastSessionCal.getTime()));
				} else {
					completedByText.setText("-");
				}
				pushupsDoneText.setText(String.valueOf(DayN));
				pushupsToGoText.setText(String.valueOf(0));
			} else {
				pushupsDoneText.setText("-");
				pushupsToGoText.setText("-");
				completedByText.setText("-");
			}
		} else {
			// Otherwise, fakeCal is today plus as many days as getRemainingReps returns for the
			// day before the active one. For example, a result of 4 gives a date four days from
			// now.
			Calendar fakeCal = GregorianCalendar.getInstance();
			StageDay nextDay = trainingStore.getActiveStageDay();
			if (nextDay != null) {
				// bonusDay is the day before the active day. Its number drives the day text and
				// the progress bar, and both fall to 0 when the lookup returns null.
				StageDay bonusDay = trainingStore.getStageDay(activeStageId, nextDay.getDayNr() - 1);

				fakeCal.add(Calendar.DAY_OF_MONTH, trainingStore.getRemainingReps(activeStageId, nextDay.getDayNr() - 1));

				if (bonusDay != null) {
					trainingDayText.setText(String.valueOf(bonusDay.getDayNr()));
					trainingProgress.setProgress(bonusDay.getDayNr());

				} else {
					trainingDayText.setText("0");
					trainingProgress.setProgress(0);
				}

				Calendar timeStamp = PushUpHelper.getNextTrainingCalendar(trainingStore);
				nextTrainingDateText.setText(DateFormatUtils.formatDate(getActivity(), timeStamp.getTime()));

				nextSetsText.setText(nextDay.getSetsString());
				nextSetsSumText.setText("(" + String.valueOf(nextDay.getTotalSetAmount()) + ")");
				totalPushUpsText.setText(String.valueOf(nextDay.getTotalSetAmount()));

				// cRA and cRU come from the completed-reps queries for the day before the active
				// one, and fill the to-go and done texts.
				int cRA = trainingStore.getCompletedRepsAfter(activeStageId, nextDay.getDayNr() - 1);
				int cRU = trainingStore.getCompletedRepsUpTo(activeStageId, nextDay.getDayNr() - 1);
				completedByText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(fakeCal.getTime()));
				pushupsDoneText.setText(String.valueOf(cRU));
				pushupsToGoText.setText(String.valueOf(cRA));

				// The overflow menu is only wired on this path, when a next day exists and no
				// upgrade or completion flag is set.
				setupActionMenu();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Besides real clicks, scheduleAutoHide calls this directly with its target view. Both
		// motivation ids share one branch.
		if (view == null) {
			return;
		}

		switch (view.getId()) {
			case R.id.main_btn_motivation:
			case R.id.main_rl_motivation:
				// This is the reverse of the onResume fade: the panel fades to 0, then is hidden,
				// and the next-training view fades back in.
				if (motivationLayout.getVisibility() == View.VISIBLE) {
					motivationLayout.animate().alpha(0).withEndAction(new Runnable() {
						@Override
						public void run() {
							motivationLayout.setVisibility(View.INVISIBLE);
							nextTrainingView.setVisibility(View.VISIBLE);
							nextTrainingView.setAlpha(0);
							nextTrainingView.animate().alpha(1);
						}
					});
				}
				break;
			default:
				break;
		}
	}

	/**
	 * updateCheckDone is set before anything else, so after the first call this returns at once. A
	 * null selected language, or one without an update, shows no dialog.
	 */
	private void checkVoiceFeedbackUpdate() {
		if (ServiceRegistry.secondaryService == null) {
			ServiceRegistry.secondaryService = new SharingPreferences();
		}

		SharingPreferences sharing = ServiceRegistry.secondaryService;

		if (sharing.updateCheckDone.get()) {
			return;
		}

		sharing.updateCheckDone.set(true);

		VoiceFeedbackLanguageInfo selected = VoiceFeedbackSettings.get().selectedLanguageInfo.get();
		if (selected == null) {
			return;
		}

		if (selected.isUpdateAvailable()) {
			showVoiceDownloadDialog(selected);
		}
	}

	/**
	 * Builds confirm and cancel listeners, then shows one dialog whose text names the language.
	 * Confirming starts the download, and cancelling only dismisses.
	 */
	private void showVoiceDownloadDialog(final VoiceFeedbackLanguageInfo info) {
		AlertDialogHelper.DialogStepListener confirmListener = new AlertDialogHelper.DialogStepListener() {
			@Override
			public final void onAction(final AlertDialogHelper dialogHelper) {
				Activity activity = getActivity();
				// Dismisses only while the host activity is alive. IllegalArgumentException is
				// swallowed for a dialog no longer attached to a window.
				if (activity != null && !activity.isFinishing()) {
					if (dialogHelper != null) {
						try {
							dialogHelper.dialog.dismiss();
						} catch (IllegalArgumentException e) {
							// dialog is not attached to window
						}
					}
				}

				// The application context is captured when the user confirms, so the result
				// callback does not need the fragment later; it is null if the fragment was
				// already detached.
				final Context appContext = activity != null ? activity.getApplicationContext() : null;
				new VoiceFeedbackDownloadManager(getActivity(), new ResultCallback2() {

					@Override
					public final void onResult(int code, Object object) {
						info.isAvailable.set(true);
						info.version.set(info.getCurrentVersionOfLanguage());
						VoiceFeedbackSettings.get().selectedLanguageId.set(info.getId());
						VoiceFeedbackContentProviderManager.getInstance(appContext).updateVoiceFeedbackLanguage(info);
						onVoiceSetupDone();
					}

					@Override
					public final void onError(final int errorId, Exception e, String message) {
						// Dialogs are shown on the UI thread. The fragment can detach before the
						// runnable runs, so getActivity is checked again inside it.
						final Activity host = getActivity();
						if (host != null) host.runOnUiThread(new Runnable() {
							@Override
							public final void run() {
								if (getActivity() == null) {
									return;
								}

								AlertDialogHelper.DialogStepListener errorDismissListener = new AlertDialogHelper.DialogStepListener() {

									@Override
									public final void onAction(AlertDialogHelper dialogHelper) {
										Activity activity = getActivity();
										if (activity != null && !activity.isFinishing()) {
											if (dialogHelper != null) {
												try {
													dialogHelper.dialog.dismiss();
												} catch (IllegalArgumentException e) {
													// dialog is not attached to
													// window
												}
											}
										}
										onVoiceSetupDone();
									}
								};
								Activity activity;
								// -1 shows network_error, -4 shows sd_not_writable and -2 shows
								// error_voice_download. Any other id shows no dialog, though the
								// error is still logged.
								switch (errorId) {
									case -1:
										activity = getActivity();
										Dialog dialog = DialogFactory.createDialog(getActivity(), getString(R.string.error_voice_download_title), getString(R.string.network_error), getString(R.string.ok), errorDismissListener);
										if (null != dialog && !activity.isFinishing()) {
											dialog.show();
										}
										break;

									case -4:
										activity = getActivity();
										dialog = DialogFactory.createDialog(getActivity(), getString(R.string.error_voice_download_title), getString(R.string.sd_not_writable), getString(R.string.ok), errorDismissListener);
										if (null != dialog && !activity.isFinishing()) {
											dialog.show();
										}
										break;
									case -2:
										activity = getActivity();
										dialog = DialogFactory.createDialog(getActivity(), getString(R.string.error_voice_download_title), getString(R.string.error_voice_download), getString(R.string.ok), errorDismissListener);
										if (null != dialog && !activity.isFinishing()) {
											dialog.show();
										}
										break;
									default:
										break;
								}

							}
						});

						Logger.tag("fitnessApps").error("MainActivity::onPostCreate, error while downloading language");
					}

				}).downloadLanguage(info.language.get(), info.getCurrentVersionOfLanguage(), 1, "android-pushup", null, info.getSystemName());
			}
		};

		AlertDialogHelper.OnDialogNegativeListener cancelListener = new AlertDialogHelper.OnDialogNegativeListener() {
			@Override
			public final void onAction(final AlertDialogHelper dialogHelper) {

				Activity activity = getActivity();
				if (activity != null && !activity.isFinishing()) {
					if (dialogHelper != null) {
						try {
							dialogHelper.dialog.dismiss();
						} catch (IllegalArgumentException e) {
							// dialog is not attached to window
						}
					}
				}
				onVoiceSetupDone();
			}
		};

		int resourceID;
		String message;

		// An available update selects the update text, otherwise the first-download text. The
		// language's long name fills the placeholder.
		if (info.isUpdateAvailable()) {
			resourceID = R.string.voice_download_update_available;
		} else {
			resourceID = R.string.initial_voice_download;
		}

		message = getString(resourceID, info.getLanguageLongFormat(getActivity()));

		// Ok starts confirmListener and cancel runs cancelListener. The dialog is shown only while
		// the activity is not finishing.
		Dialog dialog = DialogFactory.createDialog(getActivity(), getString(R.string.initial_voice_download_title), message, getString(R.string.ok), confirmListener, getString(R.string.cancel), cancelListener);
		Activity activity = getActivity();
		if (null != dialog && !activity.isFinishing()) {
			dialog.show();
		}
	}
}
