/*
 * Builds a text watermark view from a layout, styled with the public text, size, colour and shadow
 * fields, which must be set before getView is called.
 */
package app.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.models.WatermarkBuilder;

public class TextWatermarkBuilder extends WatermarkBuilder {

    public String text;
    public Context context;
    public int textSize;
    public int textColor;
    public int shadowColor;

    public TextWatermarkBuilder(Context context, String path){
        setPath(path);
        this.context = context;
        this.textColor = context.getResources().getColor(R.color.white);
        this.shadowColor = 0;
    }

    @Override
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_watermark, null);
        TextView tv = view.findViewById(R.id.tvWatermarkContent);
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setTextColor(textColor);
        tv.setShadowLayer(5, 0, 0, shadowColor);
        return view;
    }
}
