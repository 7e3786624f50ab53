/*
 * Opens the photo viewer, looked up through a package-prefixed action, with one path and deletion
 * turned off. ChatMessageAdapter uses it for picture rows.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.IntentActions;

final class PhotoViewClickListener implements View.OnClickListener
{
  final Context context;
  final String  path;

  PhotoViewClickListener(Context context, String path)
  {

    this.context = context;
    this.path = path;

  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(IntentActions.withPackagePrefix(context, ".ACTION_PHOTO_VIEWER"));

    // Deletion is disabled, and the single path is wrapped in an array for the viewer.
    intent.putExtra("allow_delete", false);
    intent.putExtra("paths", new String[] { path });

    context.startActivity(intent);

  }
}
