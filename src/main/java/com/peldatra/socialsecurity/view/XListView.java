/*
 * Extends ListView with a pull-down header whose height follows the finger and a tappable footer,
 * and reports both to an IXListViewListener. onTouchEvent resizes the header on each move. On
 * release it starts a refresh, holds the header at the threshold, or collapses it. mPullRefreshing
 * and mPullLoading block repeat callbacks until the owner calls stopRefresh or stopLoadMore. The
 * header's visible height is simply the layout height of mHeaderContent inside its container.
 */
package com.peldatra.socialsecurity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;

/**
 * ListView with a pull-to-refresh header and a tap-to-load-more footer.
 * The header is a real header view, so row ids (not positions) index the data.
 */
public class XListView extends ListView {

    /**
     * Finger travel is divided by this factor, so a 90px drag grows the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Pull distance in dp that the header must exceed to trigger a refresh; initWithContext
     * converts it to px.
     */
    private static final int PULL_THRESHOLD_DP = 60;

    /**
     * -1 means no gesture is being tracked, so ACTION_MOVE takes its first event as the starting
     * point.
     */
    private float mLastY = -1;
    private IXListViewListener mListener;

    // Header: a container whose child's height is the visible height.
    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mPullThreshold;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // Footer: added once in setAdapter.
    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mFooterAdded;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Rounds dp to px: at density 2.0, 60dp gives (int) 120.5 = 120px.
        mPullThreshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density + 0.5f);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
        mHeaderView.addView(mHeaderContent,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        setHeaderHint("下拉刷新");
        // Not selectable: a tap on the header or footer is no row click.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint);
        mFooterView.addView(mFooterContent,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more starts switched off, with the footer content GONE, until the owner enables it.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is created after ListView's own constructor, which may already call setAdapter.
        if (mFooterView != null && !mFooterAdded) {
            mFooterAdded = true;
            // The footer is added before super.setAdapter so that the list wraps the adapter with
            // the footer already counted.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Uses INVISIBLE rather than GONE. Pulling still changes the header height, but a release
        // never starts a refresh and collapses the header instead.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            // Clears any pending load, so the next footer tap calls onLoadMore again.
            mPullLoading = false;
            setFooterHint("查看更多");
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        // The owner must call this once onRefresh's work is done. Until then, each release keeps
        // the header at the threshold and no new refresh starts.
        mPullRefreshing = false;
        setVisibleHeight(0);
        setHeaderHint("下拉刷新");
    }

    public void stopLoadMore() {
        // Until this is called, startLoadMore ignores further footer taps.
        mPullLoading = false;
        setFooterHint("查看更多");
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Handles a move that had no ACTION_DOWN seen here; that first move then gives a
                // delta of 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows only while the first row is showing. Once it is open, upward
                // moves (negative delta) shrink it too, because its visible height is above 0.
                if (getFirstVisiblePosition() == 0 && (deltaY > 0 || getVisibleHeight() > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Example with a 120px threshold: releasing at 130px starts a refresh and snaps
                // the header to 120px, while releasing at 100px collapses it to 0.
                if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mPullThreshold) {
                    mPullRefreshing = true;
                    setVisibleHeight(mPullThreshold);
                    setHeaderHint("正在刷新...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (mPullRefreshing) {
                    // Keep the refreshing header in view until stopRefresh.
                    setVisibleHeight(mPullThreshold);
                } else {
                    setVisibleHeight(0);
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the list still scrolls in the usual way.
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // A negative result, from an upward drag, is clamped to 0 by setVisibleHeight.
        setVisibleHeight((int) delta + getVisibleHeight());
        if (!mPullRefreshing) {
            setHeaderHint(getVisibleHeight() > mPullThreshold ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list pinned at its first row while the header changes height.
        setSelection(0);
    }

    private void startLoadMore() {
        // Taps are ignored while load-more is off or a load is pending, so there is one onLoadMore
        // per stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterHint("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getVisibleHeight() {
        // Reads the requested layout height rather than the measured one, so it reflects the last
        // setVisibleHeight at once.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
    }

    private void setHeaderHint(String text) {
        mHeaderHint.setText(text);
    }

    private void setFooterHint(String text) {
        mFooterHint.setText(text);
    }

    /**
     * Implemented by the owner. onRefresh follows a release past the threshold and onLoadMore
     * follows a footer tap, each at most once until its matching stop call.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
