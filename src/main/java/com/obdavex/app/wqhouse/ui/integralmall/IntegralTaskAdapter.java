/*
 * Builds the rows of a points task list from one entity that holds a new-user task list and a
 * daily task list. The constructor joins both lists into one, new-user tasks first, and counts
 * each group's total and finished items. getView uses those counts to decide which group a
 * position is in, where the group headers and divider go, and what each header's progress text
 * says. The row's action button picks a destination from the task's type code: another screen, an
 * event post or a mini program path. The counts and the list are built once in the constructor and
 * never rebuilt.
 */
package com.obdavex.app.wqhouse.ui.integralmall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetIntegralTodayTaskEntityWrapper.GetIntegralTodayTaskEntity;
import com.obdavex.app.wqhouse.ui.building.BuildFilterHouseActivity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare.InvatePosterShareActivity;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IntegralTaskAdapter extends BaseAdapter{
    /**
     * Group boundary: positions below newTaskCount are new-user tasks and positions from it upward
     * are daily tasks.
     */
    private int newTaskCount = 0;
    private int dailyTaskCount = 0;
    private int finishedNewTaskCount = 0;
    private int finishedDailyTaskCount = 0;
    private List<GetIntegralTodayTaskEntity.ListBean> tasks = new ArrayList<>();
    private GetIntegralTodayTaskEntity taskEntity;

    /**
     * Takes its data only here, and no method reloads it, so showing a changed entity needs a new
     * adapter.
     */
    IntegralTaskAdapter(GetIntegralTodayTaskEntity taskEntity){
        this.taskEntity = taskEntity;
        loadTasks();
    }
    private void loadTasks(){
        List<GetIntegralTodayTaskEntity.ListBean> newTaskList, dailyTaskList;
        newTaskList = taskEntity.getList_new();
        dailyTaskList = taskEntity.getList();
        // A null or empty list leaves its count at zero and adds no rows, so with no new-user
        // tasks every position is treated as daily.
        if(newTaskList != null && newTaskList.size() >0){
            for(GetIntegralTodayTaskEntity.ListBean item : newTaskList){
                // Only a has_finish value of exactly 1 counts as finished; any other value counts
                // as open.
                if(item.getHas_finish() == 1)
                    finishedNewTaskCount++;
            }
            newTaskCount = newTaskList.size();
            // New-user tasks go in before daily ones; the header, divider and title logic in
            // getView depend on this order.
            tasks.addAll(newTaskList);
        }
        if(dailyTaskList != null && dailyTaskList.size() >0){
            for(GetIntegralTodayTaskEntity.ListBean item : dailyTaskList){
                if(item.getHas_finish() == 1)
                    finishedDailyTaskCount++;
            }
            dailyTaskCount = dailyTaskList.size();
            tasks.addAll(dailyTaskList);
        }
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return getTask(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, which holds because the list never changes after
        // construction.
        return i;
    }

    public GetIntegralTodayTaskEntity.ListBean getTask(int position){
        return tasks.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        TaskViewHolder holder;
        final GetIntegralTodayTaskEntity.ListBean task = getTask(position);

        // A recycled row brings back its holder through the tag, so every view state below is set
        // in both branches to stop the previous row's state from showing.
        if(convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.item_earn_point, null);
            holder = new TaskViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (TaskViewHolder)convertView.getTag();
        }
        // Headers appear on the first row of each group. With 3 new-user and 5 daily tasks they
        // appear at positions 0 and 3. With no new-user tasks both tests match position 0, so only
        // one header shows.
        if(position == 0 || position == newTaskCount){
            holder.titleLayout.setVisibility(View.VISIBLE);
        }else{
            holder.titleLayout.setVisibility(View.GONE);
        }
        // The divider goes under the last new-user row, for example position 2 when there are
        // three new-user tasks.
        if(position == newTaskCount-1 && newTaskCount > 0){
            holder.dividerLine.setVisibility(View.VISIBLE);
        }else{
            holder.dividerLine.setVisibility(View.GONE);
        }
        // The title text is set on every row even when the header is hidden. It shows finished
        // over total for the row's group, for example "(1/3)".
        if(position < newTaskCount){
            ViewHelper.setTextSafe(holder.titleText, "新手任务(" + finishedNewTaskCount + "/" + newTaskCount + ")");
        }else{
            ViewHelper.setTextSafe(holder.titleText, "每日任务(" + finishedDailyTaskCount + "/" + dailyTaskCount + ")");
        }
        // INVISIBLE rather than GONE keeps the hidden share area's space, so finished and open
        // rows keep the same layout.
        if(task.getHas_finish() == 1){
            holder.shareItemLayout.setVisibility(View.INVISIBLE);
        }else{
            holder.shareItemLayout.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(task.getPic()), holder.iconImage, ImageOptions.getTaskIconOptions());
        ViewHelper.setTextSafe(holder.firstTitleText, task.getTask_name());
        ViewHelper.setTextSafe(holder.secondTitlePart1, task.getIntroduce());
        // An empty introduce_two becomes "0" before it is parsed, so the number formatter always
        // gets a value.
        ViewHelper.setTextSafe(holder.secondTitlePart2, NumberUtils.formatThousands(Double.parseDouble(TextUtils.isEmpty(task.getIntroduce_two())?"0":task.getIntroduce_two())));
        ViewHelper.setTextSafe(holder.secondTitlePart3, task.getIntroduce_three());
        // Adding an empty string turns each value into text before it is set.
        ViewHelper.setTextSafe(holder.shareFirstTitlePart0, task.getButton_title_two()+"");
        ViewHelper.setTextSafe(holder.shareFirstTitlePart1, task.getHas_share()+"");
        ViewHelper.setTextSafe(holder.shareFirstTitlePart2, task.getTask_limit()+"");

        // A finished task gets a disabled button with fixed "completed" text. Open tasks show the
        // button title that came with the task.
        if(task.getHas_finish() == 1){
            holder.shareButton.setEnabled(false);
            ViewHelper.setTextSafe(holder.shareButton, "已完成");
        }else{
            holder.shareButton.setEnabled(true);
            ViewHelper.setTextSafe(holder.shareButton, task.getButton_title());
        }

         // The listener is replaced on every bind, so a recycled row acts on its current task and
         // the parent's context.
         holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each type code maps to one destination, and codes not listed do nothing. Codes
                // 12 and 13 open the same path. Only code 1 also posts an EventBus event after
                // opening the home screen.
                switch (task.getTask_type()){
                    case 1:
                        HomeActivity.entryActivity(parent.getContext(), "1");
                        EventBus.getDefault().post(new EventBusObject("INTEGRAL_MALL_SHARE_HOME_BUILD"));
                        break;
                    case 2:
                        BuildFilterHouseActivity.entryActivity(parent.getContext());
                        break;
                    case 3:
                        HomeActivity.entryActivity(parent.getContext(), "3");
                        break;
                    case 4:
                        InvatePosterShareActivity.entryActivity(parent.getContext());
                        break;
                    case 5:
                        // The page URL comes from the report entity held by the session, not from
                        // the task.
                        NormalWebActivity.enterActivity(parent.getContext(),"", SessionManager.getInstance().getReportEntity().getUrl(),true,true);
                        break;
                    case 10:
                        openMiniProgram(parent.getContext(), "/pages/home?type=7&channel_source_code=APP_JLB_INTEGRAL_1");
                        break;
                    case 11:
                        openMiniProgram(parent.getContext(), "/pages/home?type=7&channel_source_code=APP_JLB_INTEGRAL_2");
                        break;
                    case 12:
                        openMiniProgram(parent.getContext(), "/pages/home?type=10");
                        break;
                    case 13:
                        openMiniProgram(parent.getContext(), "/pages/home?type=10");
                        break;
                    case 14:
                        openMiniProgram(parent.getContext(), "/pages/home?type=12");
                        break;
                    case 15:
                        openMiniProgram(parent.getContext(), "/pages/home?type=7&channel_source_code=APP_JLB_INTEGRAL_3");
                        break;
                    case 16:
                        openMiniProgram(parent.getContext(), "/packageChild2/pages/liveRoomList/liveRoomList");
                        break;
                }

            }
        });

        return convertView;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no further
     * lookups.
     */
    class TaskViewHolder{
        private LinearLayout titleLayout;
        private TextView titleText;
        private TextView taskNumText;
        private ImageView iconImage;
        private TextView firstTitleText;
        private TextView secondTitlePart1;
        private TextView secondTitlePart2;
        private TextView secondTitlePart3;
        private TextView shareFirstTitlePart0;
        private TextView shareFirstTitlePart1;
        private TextView shareFirstTitlePart2;
        private TextView shareButton;
        private View dividerLine;
        private LinearLayout shareItemLayout;

        TaskViewHolder(View contentView){
            titleLayout = (LinearLayout)contentView.findViewById(R.id.viewTitle);
            titleText = (TextView) contentView.findViewById(R.id.txtTitle);
            taskNumText = (TextView) contentView.findViewById(R.id.txtTaskNum);
            iconImage = (ImageView) contentView.findViewById(R.id.ivTaskIcon);
            firstTitleText = (TextView) contentView.findViewById(R.id.txtFirstTitle);
            secondTitlePart1 = (TextView) contentView.findViewById(R.id.txtSecondTitlePart1);
            secondTitlePart2 = (TextView) contentView.findViewById(R.id.txtSecondTitlePart2);
            secondTitlePart3 = (TextView) contentView.findViewById(R.id.txtSecondTitlePart3);
            shareFirstTitlePart0 = (TextView) contentView.findViewById(R.id.txtShareFirstTitlePart0);
            shareFirstTitlePart1 = (TextView) contentView.findViewById(R.id.txtShareFirstTitlePart1);
            shareFirstTitlePart2 = (TextView) contentView.findViewById(R.id.txtShareFirstTitlePart2);
            shareButton = (TextView) contentView.findViewById(R.id.textShareBtn);
            dividerLine = contentView.findViewById(R.id.viewLine);
            shareItemLayout = (LinearLayout)contentView.findViewById(R.id.viewShareItem);
        }
    }

    private void openMiniProgram(Context context, String path){
        // The application metadata value picks the target. If it is missing, every equals check
        // fails and the else branch runs.
        String envName = DeviceInfoUtils.getMetaData(context, "ENV_NAME_VALUE");
        // Dev, Backed and Pre environments open a separate mini program
        if ("Dev".equals(envName)
                || "Backed".equals(envName)
                || "Pre".equals(envName)) {
            // Passes 2 as the last argument here, while the default branch passes 0.
            SystemUtils.launchMiniProgram(context, "YOUR_DEV_MINI_PROGRAM_ID", path, 2);
        } else {
            SystemUtils.launchMiniProgram(context, "YOUR_MINI_PROGRAM_ID", path, 0);
        }
    }
}
