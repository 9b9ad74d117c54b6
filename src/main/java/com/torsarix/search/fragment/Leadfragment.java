/*
 * One page of the intro pager. The factory stores a picture index and a button flag in the
 * arguments, and onCreate reads them back. onCreateView then picks one of four intro images. On
 * the page flagged for it, it also shows a continue button that records first use, opens the
 * advertisement screen and closes the host activity.
 */
package com.torsarix.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torsarix.search.R;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SharePreference;

/**
 * 功能：引导页中的一页
 */
public class Leadfragment extends Fragment {
    /**
     * 显示图片的序号
     */
    private int imageIndex = 0;

    boolean showButton = false;


    /**
     * The values go in the argument Bundle rather than in fields, so they come back when the
     * system recreates the fragment through its no-argument constructor.
     */
    public static Leadfragment newInstance(int position, boolean showbutton) {
        Bundle args = new Bundle();
        args.putInt("image", position);
        args.putBoolean("showbutton", showbutton);
        Leadfragment fragment = new Leadfragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments is used without a null check, so the fragment must be built through
        // newInstance; a missing key reads as 0 and false.
        imageIndex = args.getInt("image");
        showButton = args.getBoolean("showbutton");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //将显示的内容转化为View
        View view = inflater.inflate(R.layout.fragment_leadpager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        Button button = (Button) view.findViewById(R.id.continueBtn);

        // Only indexes 0 to 3 set an image; any other position leaves the layout's default image
        // in place.
        switch (imageIndex) {
            case 0:
                imageView.setImageResource(R.drawable.intro00);
                break;
            case 1:
                imageView.setImageResource(R.drawable.intro01);
                break;
            case 2:
                imageView.setImageResource(R.drawable.intro02);
                break;
            case 3:
                imageView.setImageResource(R.drawable.intro03);
                break;
        }

        // When the flag is false, the button keeps the visibility set in the layout and gets no
        // listener.
        if (showButton) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePreference.putBoolean(getContext(), Definition.firstUseKey, true);
                    OpenActivity.openAdvertisement(getContext());
                    getActivity().finish();
                }
            });
        }

        //返回view对象
        return view;
    }
}
