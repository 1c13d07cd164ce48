package com.weltetia.common.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltetia.common.entity.JumpEntity;

/**
 * Stand-in for the host app's JumpUtil: hands the jump to the host's jump screen.
 */
public class JumpUtil {

    public static void execJump(Context context, JumpEntity jumpEntity, int flag) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("host://jump"));
        intent.putExtra("jumpEntity", jumpEntity);
        context.startActivity(intent);
    }
}
