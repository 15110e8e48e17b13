/*
 * Lets the user pick one reason for reporting a dynamic and submit it. Construction sets up the
 * window and views, then immediately requests the reason list, and a successful response fills a
 * single-choice list. Tapping a row toggles the shared selectedReason. The confirm button submits
 * the dynamic id with that reason only when one is chosen. Back and outside touches cannot cancel
 * the dialog; it closes only through its close button or after a successful submit.
 */
package com.brivovan.live.love.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.SweetCircleReportResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class SweetCircleReportDialog extends Dialog {

    /**
     * Kept for inflating rows and for reading resources in network callbacks that run after the
     * constructor.
     */
    private Context context;
    /**
     * 举报的id
     */
    private String dynamicId;

    private ReportAdapter reportAdapter;
    /**
     * Null means nothing is chosen: it blocks submission, and no row shows the selected icon.
     */
    private String selectedReason = null;

    public SweetCircleReportDialog(Context context, String dynamicId) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.dynamicId = dynamicId;

        initWindow();
    }

    /**
     * 读取举报类型
     */
    private void loadReportTypes() {
        // Only the base params are sent; the reason list request carries no dynamic id.
        HashMap<String, String> parmas = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.REPORT_REASON_LIST), new RequestParams(parmas),
                new JSONHttpResponseHandler(SweetCircleReportResponse.class) {
                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // Result 1 is treated as success; any other value shows the server message
                        // instead.
                        if (response.getResult() == 1) {
                            SweetCircleReportResponse typeResource = (SweetCircleReportResponse) response;
                            // A missing or empty list leaves the adapter untouched, so no rows
                            // appear and no reason can be picked.
                            if (null != typeResource.getData() && typeResource.getData().size() > 0) {
                                reportAdapter.setItems(typeResource.getData());
                                reportAdapter.notifyDataSetChanged();
                            }
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    private void initWindow() {
        Window window = getWindow();
        if (null == window) {
            return;
        }

        window.setContentView(R.layout.dialog_dynamic_report);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Views must exist before loadReportTypes runs, because its success callback writes into
        // reportAdapter.
        initViews();

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Runs on every construction, so each new dialog fetches the list again.
        loadReportTypes();
    }

    private void initViews() {
        findViewById(R.id.dialog_sweet_circle_report_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.dialog_sweet_circle_report_recyclerview);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        reportAdapter = new ReportAdapter(context);
        recyclerView.setAdapter(reportAdapter);
    }

    private void submitReport() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("dynamic_id", dynamicId);
        // Not null here, because validateAndSubmit checks it before calling.
        params.put("reason", selectedReason);

        ApiClient.post(ApiUrls.getUrl(ApiUrls.DYNAMIC_REPORT), new RequestParams(params),
                new JSONHttpResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // The server message is shown in both cases; only result 1 closes the
                        // dialog, so otherwise the user can retry with the same choice.
                        CommonUtils.showToast(response.getMsg());
                        if (response.getResult() == 1) {
                            dismiss();
                        }
                    }
                });
    }

    /**
     * The only caller of submitReport. Example: with no row picked it shows report_select_type and
     * sends nothing.
     */
    private void validateAndSubmit() {
        if (selectedReason == null) {
            CommonUtils.showToast(R.string.report_select_type);
            return;
        }
        submitReport();
    }

    private class ReportAdapter extends RecyclerView.Adapter<ReportItemViewHolder> {
        private LayoutInflater inflater;
        private List<String> items;

        ReportAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(final ReportItemViewHolder holder, final int position) {
            try {
                final String item = items.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected row clears it and tapping another row moves the
                        // choice, so at most one reason is held. Example: select A, tap A to get
                        // null, then tap B to get B.
                        selectedReason = (selectedReason != null && selectedReason.equals(item)) ? null : item;
                        // Rebinds every row so the old selection's icon resets along with the new
                        // one's.
                        notifyDataSetChanged();
                    }
                });
                holder.titleText.setText(item);
                if (selectedReason != null && selectedReason.equals(item)) {
                    holder.iconView.setImageResource(R.drawable.item_select);
                } else {
                    holder.iconView.setImageResource(R.drawable.shape_oval_transparent_stroke_1dp_999999);
                }
            } catch (Exception e) {
                // Binding errors are logged and the row stays as bound so far, instead of the list
                // crashing.
                AppLogger.getInstance().error(e);
            }
        }

        @Override
        public ReportItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false attaches the row to no parent here; the RecyclerView adds it itself.
            View view = inflater.inflate(R.layout.avchat_video_report_item_layout, parent, false);
            ReportItemViewHolder holder = new ReportItemViewHolder(view);
            holder.titleText = view.findViewById(R.id.avchat_video_report_item_text);
            holder.iconView = view.findViewById(R.id.avchat_video_report_item_icon);

            return holder;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Until the reason list arrives, items is null and the list shows zero rows.
            return (items == null) ? 0 : items.size();
        }
    }

    /**
     * The fields are filled in onCreateViewHolder, not in this constructor.
     */
    private class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView iconView;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
