package com.torsarix.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarix.search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that is capable of representing {@link Status} values and functioning as an interactive
 * element that can allow users to choose a specific {@link Status}.
 */
public class StatusLabel extends LinearLayout {
    /**
     * The resource used for the icon in {@link Status#NONE} status. Default: 0.
     */
    private int noneIconRes = 0;
    /**
     * The resource used for the icon in {@link Status#DESC} status.
     */
    private int descIconRes = R.drawable.ic_icon_expand;
    /**
     * The resource used for the icon in {@link Status#ASC} status.
     */
    private int ascIconRes = R.drawable.ic_icon_collapse;
    /**
     * The color of the text in {@link Status#NONE} status. Default: 0xff000000
     */
    private int noneColor = 0xff000000;
    /**
     * The color of text in <em>active</em> states. Default: 0xff000000.
     */
    private int activeColor = 0xff000000;
    /**
     * The internal text view component of this view component. This must not be {@code null} to
     * ensure standard functionality of the class.
     */
    private TextView textView;
    /**
     * The internal image view component of this view component. This must not be {@code null} to
     * display the icon.
     */
    private ImageView iconView;
    private OnStatusChangedListener listener;
    /**
     * statuses is the order that clicks cycle through; status is the one shown now.
     */
    Status[] statuses;
    Status status;
    private Status defaultStatus;

    public StatusLabel(Context context) {
        this(context, null);
    }

    public StatusLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatusLabel);
        noneIconRes = array.getResourceId(R.styleable.StatusLabel_labelNoneIcon, noneIconRes);
        descIconRes = array.getResourceId(R.styleable.StatusLabel_labelDescIcon, descIconRes);
        ascIconRes = array.getResourceId(R.styleable.StatusLabel_labelAscIcon, ascIconRes);
        noneColor = array.getColor(R.styleable.StatusLabel_labelNoneColor, noneColor);
        activeColor = array.getColor(R.styleable.StatusLabel_labelActiveColor, activeColor);
        // labelDefaultStatus must match a Status value. rawFromValue returns null otherwise, and
        // updateAppearance switches on the status.
        int defaultStatusRawValue = array.getInt(R.styleable.StatusLabel_labelDefaultStatus, Status.NONE.value);
        // -1 matches no Status, so cycle entries that are left out become null and are skipped
        // below.
        int status1RawValue = array.getInt(R.styleable.StatusLabel_labelFirstStatus, -1);
        int status2RawValue = array.getInt(R.styleable.StatusLabel_labelSecondStatus, -1);
        int status3RawValue = array.getInt(R.styleable.StatusLabel_labelThirdStatus, -1);
        array.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The children are built from the same attrs and defStyle, so attributes set on the label
        // also apply to the text and icon views.
        textView = new TextView(context, attrs, defStyle);
        iconView = new ImageView(context, attrs, defStyle);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 3dp gap to the left of the icon, converted to pixels; for example, 6 px at density 2.
        params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()),0, 0, 0);
        iconView.setLayoutParams(params);

        // The children take no clicks or focus, so taps reach the label's own click listener.
        textView.setClickable(false);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);

        iconView.setClickable(false);
        iconView.setFocusable(false);
        iconView.setFocusableInTouchMode(false);

        addView(textView);
        addView(iconView);

        defaultStatus = Status.rawFromValue(defaultStatusRawValue);
        // The starting status is set directly, without notifying any listener.
        status = defaultStatus;

        Status status1 = Status.rawFromValue(status1RawValue);
        Status status2 = Status.rawFromValue(status2RawValue);
        Status status3 = Status.rawFromValue(status3RawValue);

        List<Status> statusList = new ArrayList<Status>();
        if (status1 != null) {
            statusList.add(status1);
        }
        if (status2 != null) {
            statusList.add(status2);
        }
        if (status3 != null) {
            statusList.add(status3);
        }

        this.statuses = new Status[statusList.size()];
        statusList.toArray(this.statuses);

        updateAppearance();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the current status is not in the cycle, the index stays -1 and the click
                // selects the first entry. With [DESC, ASC] the order is DESC, ASC, DESC. At least
                // one cycle entry must be configured, because the modulo divides by the array
                // length.
                int currentSelectedStatusIndex = -1;
                for (int i = 0; i < statuses.length; i++) {
                    if (status == statuses[i]) {
                        currentSelectedStatusIndex = i;
                    }
                }

                int indexToSelect = (currentSelectedStatusIndex + 1) % statuses.length;

                Status futureStatus = statuses[indexToSelect];
                setStatus(futureStatus);
            }
        });
    }

    private void updateAppearance() {
        // DESC and ASC share activeColor and differ only in their icon.
        switch (status) {
            case NONE:
                textView.setTextColor(noneColor);
                iconView.setImageResource(noneIconRes);
                break;
            case DESC:
                textView.setTextColor(activeColor);
                iconView.setImageResource(descIconRes);
                break;
            case ASC:
                textView.setTextColor(activeColor);
                iconView.setImageResource(ascIconRes);
                break;
        }
    }

    /**
     * Turn the view's state back to presenting the default {@link Status}.
     */
    public void resetStatus() {
        setStatus(defaultStatus);
    }

    /**
     * Get the current {@link Status} set to this view.
     * 
     * @return The current {@link Status} set to this view.
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Register a listener which will be notified when the status of this view changes.
     * 
     * @param listener The listener.
     */
    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Set this view's status to a specific one.
     * 
     * @param status The status to set.
     */
    public void setStatus(Status status) {
        // Setting the same status does nothing and does not notify the listener. The listener runs
        // after the appearance is updated.
        if (!this.status.equals(status)) {
            this.status = status;
            updateAppearance();
            if (listener != null) {
                listener.onStatusChanged(this, status);
            }
        }
    }

    /**
     * An interface that must be implemented by any class interested in knowing about changes in the
     * {@link Status}.
     */
    public static interface OnStatusChangedListener {
        public void onStatusChanged(StatusLabel view, Status status);
    }

    /**
     * Statuses represent a set of possible interactions with the user, used in the {@link StatusLabel}
     * class.
     */
    public enum Status {
        /**
         * No action should be taken for the status of the {@link StatusLabel}.
         */
        NONE(0),
        /**
         * The {@link StatusLabel} represents a desc action to be applied.
         */
        DESC(1),
        /**
         * The {@link StatusLabel} represents a asc action to be applied.
         */
        ASC(2);

        /**
         * The internal integral value of the enum item
         */
        public final int value;

        /**
         * Instantiate a new enum element with the given {@code value}
         */
        Status(int value) {
            this.value = value;
        }

        /**
         * Looks for a valued {@code Status} in the global array of items
         * 
         * @param value The looked value
         * @return The value if it is present, or {@code null} otherwise.
         */
        public static Status rawFromValue(int value) {
            // This is a linear scan over the values; any value that matches no item, including the
            // -1 default, returns null.
            Status[] all = Status.values();
            for (Status item : all) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }
}
