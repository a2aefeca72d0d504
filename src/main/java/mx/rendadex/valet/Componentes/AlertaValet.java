/*
 * Builds and shows a modal dialog from the alerta_personalizada layout. The title, description and
 * both button labels come from the arguments, and either button can be hidden. Each button first
 * dismisses the dialog and then reports the choice through the optional DialogCallback.
 */
package mx.rendadex.valet.Componentes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import mx.rendadex.valet.R;

public class AlertaValet {
    /**
     * The context must be an Activity, because it is cast to look up the parent view; any other
     * Context type throws ClassCastException.
     */
    public static void showCustomDialog(Context context, DialogCallback callback, String titleText, String descriptionText, String positiveButtonText, String negativeButtonText, boolean showPositiveButton, boolean showNegativeButton)
    {
        // Inflate the custom layout/view
        ConstraintLayout viewGroup = ((Activity)context).findViewById(R.id.successConstraintLayout);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.alerta_personalizada, viewGroup);
        Button successDone = dialogView.findViewById(R.id.successDone);
        Button successCancel = dialogView.findViewById(R.id.successCancel);
        TextView title = dialogView.findViewById(R.id.successTitle);
        TextView description = dialogView.findViewById(R.id.successDesc);

        title.setText(titleText);
        description.setText(descriptionText);
        successDone.setText(positiveButtonText);
        successCancel.setText(negativeButtonText);
        // GONE rather than INVISIBLE, so a hidden button also takes no space in the layout.
        successDone.setVisibility(showPositiveButton ? View.VISIBLE : View.GONE);
        successCancel.setVisibility(showNegativeButton ? View.VISIBLE : View.GONE);

        // Create AlertDialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        // Set onClick listener for the button
        successDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the callback runs; with a null callback a tap only
                // closes it.
                alertDialog.dismiss();
                if (callback != null) {
                    callback.onPositiveClick();
                }
            }
        });

        // Set onClick listener for the button
        successCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (callback != null) {
                    callback.onNegativeClick();
                }
            }
        });

        // Show the AlertDialog
        alertDialog.setCancelable(false); // The dialog can't be dismissed by touching outside of it

        if (alertDialog.getWindow() != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible around the content.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Because the dialog is not cancelable, back presses and outside touches are ignored, so
        // at least one of the two buttons must be shown for the user to close it.
        alertDialog.show();
    }
}
