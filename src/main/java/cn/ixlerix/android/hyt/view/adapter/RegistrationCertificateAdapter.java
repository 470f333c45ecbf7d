/*
 * Shows registration certificates. Each row has name and phone, an email with a view button, an
 * apply time and a feedback message. Each field hides itself, together with its divider line, when
 * it is empty. Label strings and the width are fixed in the constructor. Long feedback is cut to a
 * preview using a per-line character count of lineWidth / 24. A toggle view hands the full text to
 * the CertificateTextListener through FeedbackClickListener, and the email button goes through
 * EmailClickListener. Both handlers read the listener field when clicked, so setListener must come
 * before any click.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.RegistrationCertificate;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.CertificateTextListener;

import java.util.List;

/**
 * 报名凭证列表适配器
 */
public class RegistrationCertificateAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RegistrationCertificate> certificates;
    private boolean dirty = true;
    /**
     * Package-private so that EmailClickListener and FeedbackClickListener can read it when
     * clicked; it is set through setListener.
     */
    CertificateTextListener listener;
    ResourceIdLookup resHelper;
    /**
     * lineWidth / 24 is used as the number of characters per line when cutting feedback; for
     * example, a width of 720 gives 30.
     */
    int lineWidth;
    private String emailLabel;
    private String applyTimeLabel;
    private String feedbackLabel;

    public RegistrationCertificateAdapter(List<RegistrationCertificate> certificates, Context context, int width) {
        this.certificates = certificates;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resHelper = ResourceProvider.getLookup(context);
        lineWidth = width;
        // Labels are read once here and put in front of the email, apply time and feedback texts
        // in getView.
        Resources res = context.getResources();
        emailLabel = res.getString(resHelper.getStringId("email"));
        applyTimeLabel = res.getString(resHelper.getStringId("apply_time"));
        feedbackLabel = res.getString(resHelper.getStringId("apply_feedback"));
    }

    public void setListener(CertificateTextListener l) {
        this.listener = l;
    }

    @Override
    public int getCount() {
        return certificates.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null, and the row is then returned without binding.
        return position >= certificates.size() ? null : certificates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertificateViewHolder holder = null;
        // Views are looked up by name only when a row is inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(resHelper.getLayoutId("apply_respond"), null);
            holder = new CertificateViewHolder();

            holder.nameTelText = (TextView) convertView.findViewById(resHelper.getViewId("nameTelTxt"));
            holder.emailText = (TextView) convertView.findViewById(resHelper.getViewId("emailTxt"));
            holder.viewEmailText = (TextView) convertView.findViewById(resHelper.getViewId("viewEmailTxt"));
            holder.applyTimeText = (TextView) convertView.findViewById(resHelper.getViewId("applyTime"));

            holder.feedbackLayout = (RelativeLayout) convertView.findViewById(resHelper.getViewId("feedbackLayout"));
            holder.feedbackText = (TextView) convertView.findViewById(resHelper.getViewId("feedbackTxt"));
            holder.bigOrSmallText = (TextView) convertView.findViewById(resHelper.getViewId("bigOrSmallTxt"));

            holder.firstLine = convertView.findViewById(resHelper.getViewId("line1"));
            holder.secondLine = convertView.findViewById(resHelper.getViewId("line2"));
            holder.thirdLine = convertView.findViewById(resHelper.getViewId("line3"));

            convertView.setTag(holder);
        } else {
            holder = (CertificateViewHolder) convertView.getTag();
        }
        Object object = getItem(position);

        if (object != null) {
            RegistrationCertificate certificate = (RegistrationCertificate) object;

            // set texts of view
            if (TextUtils.isEmpty(certificate.ordername_1 + certificate.phone_1)) {
                holder.nameTelText.setVisibility(View.GONE);
                holder.firstLine.setVisibility(View.GONE);
            } else {
                holder.nameTelText.setVisibility(View.VISIBLE);
                holder.firstLine.setVisibility(View.VISIBLE);
                // Name and phone are joined with a single space.
                holder.nameTelText.setText(certificate.ordername_1 + " " + certificate.phone_1);
            }
            if (TextUtils.isEmpty(certificate.email_1)) {
                holder.emailText.setVisibility(View.GONE);
                holder.secondLine.setVisibility(View.GONE);
                holder.viewEmailText.setVisibility(View.GONE);
            } else {
                holder.emailText.setVisibility(View.VISIBLE);
                holder.viewEmailText.setVisibility(View.VISIBLE);
                holder.secondLine.setVisibility(View.VISIBLE);
                holder.emailText.setText(emailLabel + certificate.email_1);
                // A new EmailClickListener is set on every bind, so a recycled row's button refers
                // to the certificate it currently shows.
                holder.viewEmailText.setOnClickListener(new EmailClickListener(this, certificate));
            }
            if (TextUtils.isEmpty(certificate.date)) {
                holder.applyTimeText.setVisibility(View.GONE);
                holder.thirdLine.setVisibility(View.GONE);
            } else {
                holder.applyTimeText.setVisibility(View.VISIBLE);
                holder.thirdLine.setVisibility(View.VISIBLE);
                holder.applyTimeText.setText(applyTimeLabel + certificate.date);
            }
            if (TextUtils.isEmpty(certificate.backMsg)) {
                holder.feedbackLayout.setVisibility(View.GONE);
            } else {
                holder.feedbackLayout.setVisibility(View.VISIBLE);
                // The toggle starts hidden and is shown only when the text is cut below, so a
                // recycled row does not keep a toggle for short feedback.
                holder.bigOrSmallText.setVisibility(View.GONE);
                holder.bigOrSmallText.setTag(Integer.valueOf(position));

                TextView textView = holder.feedbackText;
                // Windows line breaks become single newlines before the length is counted, so each
                // "\r\n" counts as one character.
                String maxLinesMsg = feedbackLabel + certificate.backMsg.replace("\r\n", "\n");
                holder.bigOrSmallText.setMaxLines(3);
                // With perLine = lineWidth / 24, the limit is three lines of characters; for
                // example, a width of 720 gives perLine 30 and charsLimit 90. lineWidth must be at
                // least 24, or the division on the next line divides by zero.
                int charsLimit = (lineWidth / 24) * 3;
                // Integer division rounds down; a 95-character text with perLine 30 gives
                // totalLines 3.
                int totalLines = maxLinesMsg.length() / (lineWidth / 24); // 计算全文有多少行
                // Only texts longer than charsLimit collapse; a text of exactly charsLimit
                // characters is shown in full.
                if (maxLinesMsg.length() > charsLimit) {
                    // 超过三行，折叠前两行
                    String little = maxLinesMsg.substring(0, charsLimit - lineWidth / 24);

                    holder.feedbackText.setText(little);
                    holder.bigOrSmallText.setVisibility(View.VISIBLE);
                    // The handler captures the text view, both texts, the line count and the
                    // position from this bind, and a new handler replaces it each time the row is
                    // bound again.
                    holder.bigOrSmallText.setOnClickListener(new FeedbackClickListener(this, textView,
                            maxLinesMsg, little, totalLines, position));
                } else {
                    // 不足三行，全部展示
                    holder.feedbackText.setText(maxLinesMsg);
                }
            }
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dirty = true;
    }
}
