/*
 * onCreate reads the booking id, wires the reload, finish and cancel clicks, then calls loadBook.
 * loadBook stores the fetched detail in book and hands off to bindBook, which fills the four time
 * lines and shows the action panel only for an open booking. changeBook sends the chosen request
 * for book's id and, on success, reloads so the screen reflects the new state. book is the state
 * these methods share; it stays null until the first successful load.
 */
package com.obdavex.app.wqhouse.ui.agent.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AddBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BookDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * 经纪人-预约详情: one viewing booking of the agent's house (getReservationDetail, type "1"), with
 * its steps. While the booking is neither checked nor cancelled the agent can mark the viewing
 * done (finishReservation) or cancel it (cancelReservation); both post "BOOK_STATE_CHANGE".
 */
public class AgentBookDetailActivity extends BaseActivity {

    /**
     * Switches among loading, content and error views; its reload click reruns loadBook.
     */
    private ViewMulSwitcher switcher;
    /**
     * Visible only while neither a check date nor a cancel date is present.
     */
    private View actionView;
    /**
     * Taken from the "bookId" extra that entryActivity puts; null if the activity is started
     * without it.
     */
    private String bookId;
    private BookDetailEntityWrapper.BookDetailEntity book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("bookId");
        setContentView(R.layout.activity_agent_book_detail);
        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        actionView = findViewById(R.id.viewAction);
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBook();
            }
        });
        findViewById(R.id.txtFinishBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBook(true);
            }
        });
        findViewById(R.id.txtCancelBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBook(false);
            }
        });
        // Runs last so the switcher's reload listener is already in place if the first request
        // fails.
        loadBook();
    }

    /**
     * Shows loading, then requests the detail with type "1". On success it shows content, keeps
     * the result in book and binds it; on failure it shows the error view and toasts the message.
     */
    private void loadBook() {
        switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getReservationDetail(bookId, "1", new ResponseCallback<BookDetailEntityWrapper>() {
            @Override
            public void onResponse(BookDetailEntityWrapper response) {
                switcher.showContent();
                book = response.getData();
                bindBook();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                switcher.showError();
                ToastUtils.showToast(msg);
            }
        }, getSelfActivity());
    }

    /**
     * Picture and title are set only when a house is present; otherwise those views keep what they
     * already show.
     */
    private void bindBook() {
        if (book.getHouse() != null) {
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(book.getHouse().getMainPicUrl()),
                    (ImageView) findViewById(R.id.ivPic), ImageOptions.getLoadingOptions());
            ViewHelper.setTextSafe((TextView) findViewById(R.id.txtTitle), book.getHouse().getHouseTilte());
        }
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtBookTime), "预约时间：" + orDash(book.getAdd_date()));
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtReadTime), "查看时间：" + orDash(book.getBroker_read_date()));
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtScanCompleteTime), "看房完成：" + orDash(book.getCheck_date()));
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtCancelBookTime), "取消时间：" + orDash(book.getCancel_date()));
        // Open means both dates are empty: with check_date and cancel_date both null or "", the
        // panel is VISIBLE; once either has text it is GONE.
        boolean open = TextUtils.isEmpty(book.getCheck_date()) && TextUtils.isEmpty(book.getCancel_date());
        actionView.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns "-" for null or empty input and any other string unchanged, so "abc" stays "abc".
     */
    private static String orDash(String time) {
        return TextUtils.isEmpty(time) ? "-" : time;
    }

    /**
     * true sends finishReservation and false sends cancelReservation, both for book's id with one
     * shared callback; book must already be loaded.
     */
    private void changeBook(boolean finish) {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        ResponseCallback<AddBookEntityWrapper> callback = new ResponseCallback<AddBookEntityWrapper>() {
            @Override
            public void onResponse(AddBookEntityWrapper response) {
                // Dismissed on both outcomes so the dialog never stays up after a reply.
                loadingDialog.dismiss();
                // Posted before reloading, so subscribers learn of the change even if the reload
                // then fails.
                EventBus.getDefault().post(new EventBusObject("BOOK_STATE_CHANGE"));
                loadBook();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        };
        if (finish) {
            AppEnvironment.getInstance().getEntityHelper().finishReservation(book.getId(), callback, getSelfActivity());
        } else {
            AppEnvironment.getInstance().getEntityHelper().cancelReservation(book.getId(), callback, getSelfActivity());
        }
    }

    public static void entryActivity(Context context, String bookId) {
        Intent intent = new Intent(context, AgentBookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
