/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions), which no registry here
 * serves: only the calls this app makes, written from its callers. A headless fragment asks for the
 * permissions and receives the answer.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Checks each requested permission with ContextCompat and emits true at once when none is missing;
 * otherwise it finds or adds the headless PermissionsFragment under TAG and hands it the missing
 * ones with the emitter. The fragment sends only permissions not already in flight, under request
 * codes cycling from 1 to 255. On each result it strips the answered ones from every waiting
 * emitter, emitting false once any of that emitter's permissions is refused and true once none
 * remain.
 */
public class RxPermissions {
    private static final String TAG = RxPermissions.class.getName();

    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.context = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.context = fragment.getContext();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /** Emits true once every permission is granted, false when any is refused. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) missing.add(permission);
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new PermissionsFragment();
                    fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
                }
                fragment.ask(missing.toArray(new String[0]), emitter);
            }
        });
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class PermissionsFragment extends Fragment {
        /** The permissions of each open request, by request code. */
        private final SparseArray<String[]> asking = new SparseArray<>();
        /** Each waiting request's emitter with the permissions it still waits for. */
        private final Map<ObservableEmitter<Boolean>, Set<String>> waiting = new LinkedHashMap<>();
        private int nextCode = 1;

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            waiting.put(emitter, new HashSet<>(Arrays.asList(permissions)));
            // Android takes one request at a time: a permission already being asked waits for that answer
            List<String> toAsk = new ArrayList<>(Arrays.asList(permissions));
            for (int i = 0; i < asking.size(); i++) {
                toAsk.removeAll(Arrays.asList(asking.valueAt(i)));
            }
            if (toAsk.isEmpty()) return;
            // a support fragment may use only the lower 8 bits of a request code
            int code = nextCode;
            nextCode = nextCode % 255 + 1;
            asking.put(code, toAsk.toArray(new String[0]));
            requestPermissions(asking.get(code), code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            String[] asked = asking.get(requestCode);
            if (asked == null) return;
            asking.remove(requestCode);
            // a permission without an answer (a cancelled request) counts as refused
            Set<String> refused = new HashSet<>(Arrays.asList(asked));
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) refused.remove(permissions[i]);
            }
            // answered after the loop, as a subscriber may ask again
            Map<ObservableEmitter<Boolean>, Boolean> answers = new LinkedHashMap<>();
            Iterator<Map.Entry<ObservableEmitter<Boolean>, Set<String>>> it = waiting.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<ObservableEmitter<Boolean>, Set<String>> entry = it.next();
                Set<String> rest = entry.getValue();
                boolean anyRefused = !Collections.disjoint(rest, refused);
                rest.removeAll(Arrays.asList(asked));
                if (!anyRefused && !rest.isEmpty()) continue;
                it.remove();
                answers.put(entry.getKey(), !anyRefused);
            }
            for (Map.Entry<ObservableEmitter<Boolean>, Boolean> answer : answers.entrySet()) {
                answer.getKey().onNext(answer.getValue());
                answer.getKey().onComplete();
            }
        }
    }
}
