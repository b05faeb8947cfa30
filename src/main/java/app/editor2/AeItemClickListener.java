/*
 * Opens the animation-effect detail screen for a tapped entry. It sends the template fragment's
 * whole adapter list and the tapped position, then starts the screen for a result with request
 * code 700.
 */
package app.editor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordavia.AEDetailActivity;

import java.util.ArrayList;

import app.editor.listener.ActionListener;
import app.editor.template.model.AEResource;

/**
 * <br> description ：AE动画effect 选择
 */
public class AeItemClickListener implements ActionListener {

    public final TemplateFragment owner;

    public AeItemClickListener(TemplateFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position, Object item) {
        AEResource entry = (AEResource)(item);
        TemplateFragment fragment = owner;
        Context context = fragment.getContext();

        // The cast needs the adapter's items to be an ArrayList, because that is the type the
        // parcelable-list extra accepts.
        ArrayList<AEResource> list = (ArrayList<AEResource>) fragment.aeAdapter.items;
        String currentTitle = AEDetailActivity.currentTitle;
        Intent intent = new Intent(context, AEDetailActivity.class);
        intent.putParcelableArrayListExtra("param_ae_list", list);
        intent.putExtra("param_ae_position", position);
        ((Activity) context).startActivityForResult(intent, 700);
    }
}
