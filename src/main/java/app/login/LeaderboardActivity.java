/*
 * Screen that hosts a LeaderboardFragment and passes request callbacks on to it. onCreate inflates
 * the layout into the base activity's container, turns on Up navigation and builds the fragment
 * from the intent's type and serialized items. Each RequestCallbacks method forwards to the
 * fragment when one exists. The options menu shows a progress item according to progressVisible.
 */
package app.login;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import java.util.ArrayList;

public class LeaderboardActivity extends BaseActivity implements RequestCallbacks {
	LeaderboardFragment leaderboardFragment;
	private MenuItem progressItem;

	/**
	 * Read in onPrepareOptionsMenu, so a change shows only when the menu is prepared again.
	 */
	public boolean progressVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View inflatedStub = LayoutInflater.from(this).inflate(LeaderboardResources.LayoutIds.activity_leaderboard, this.container, true);

		initContentView(inflatedStub);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		Bundle extras = getIntent().getExtras();

		// Missing items become an empty list, so the fragment always receives a list.
		ArrayList<LeaderboardStatisticsData> items = (ArrayList<LeaderboardStatisticsData>) extras.getSerializable("items");
		if (items == null) {
			items = new ArrayList<LeaderboardStatisticsData>();
		}

		// The fragment is added only when none exists yet; after recreation the restored one is reused.
		this.leaderboardFragment = (LeaderboardFragment) getSupportFragmentManager().findFragmentById(LeaderboardResources.Ids.activity_leaderboard_container);
		if (this.leaderboardFragment == null) {
			// type defaults to 0 when the extra is absent.
			this.leaderboardFragment = LeaderboardFragment.newInstance(getIntent().getExtras().getInt("type", 0), items);
			getSupportFragmentManager().beginTransaction().add(LeaderboardResources.Ids.activity_leaderboard_container, this.leaderboardFragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(LeaderboardResources.MenuIds.menu_base, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The item comes from menu_base, inflated in onCreateOptionsMenu.
		this.progressItem = menu.findItem(LeaderboardResources.Ids.menu_base_progress);
		this.progressItem.setVisible(progressVisible);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onRequestStart(int requestType, DatePageSpec datePageSpec, RequestListener2 requestListener) {
		if (this.leaderboardFragment != null) {
			// Request callbacks are dropped while leaderboardFragment is null.
			this.leaderboardFragment.onRequestStart(requestType, datePageSpec, requestListener);
		}
	}

	@Override
	public final void onRequestProgress(int requestType, DatePageSpec datePageSpec, RequestListener2 requestListener, int numEntries, int totalCount) {
		if (this.leaderboardFragment != null) {
			this.leaderboardFragment.onRequestProgress(requestType, datePageSpec, requestListener, numEntries, totalCount);
		}
	}

	@Override
	public final String getRequestTitle(DatePageSpec datePageSpec) {
		// Without a fragment, the title is an empty string.
		return this.leaderboardFragment != null ? this.leaderboardFragment.getRequestTitle(datePageSpec) : "";
	}

	@Override
	public final void addListener(RequestListener2 requestListener) {
		// The contains check keeps a listener from being registered twice. Without a fragment, the
		// call is ignored.
		if (this.leaderboardFragment != null && !this.leaderboardFragment.requestListeners.contains(requestListener)) {
			this.leaderboardFragment.requestListeners.add(requestListener);
		}
	}

	@Override
	public final void removeListener(RequestListener2 requestListener) {
		if (this.leaderboardFragment != null) {
			this.leaderboardFragment.requestListeners.remove(requestListener);
		}
	}

	@Override
	public final void onRequestDone(DatePageSpec datePageSpec, boolean wasCancelled) {
		if (this.leaderboardFragment != null) {
			this.leaderboardFragment.onRequestDone(datePageSpec, wasCancelled);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The Up button finishes this activity and returns to the screen below it.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
