/*
 * Keeps process-wide login state in static fields and works out from it what kind of account and
 * role is in use. init stores the application object and starts an asynchronous fetch of the
 * registration-limit flag, and getIsLimit returns false until that reply arrives. The user and
 * role checks read the current user and role from the stored application, so each of them returns
 * false before init runs. The navigation helpers open the login or user-info screens, passing
 * intent extras named by the shared keys.
 */
package com.elneria.login;

import android.content.Context;
import android.content.Intent;

import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;

public class LoginServer {
    private static final String TAG = "LoginServer";
    public static final int FINISH_ACTIVITY = 1001;
    public static final int UPDATE_ROLE = 1002;
    public static final int UPDATE_USERTYPE = 1003;
    /**
     * Set only by init. While it is null, every user and role check answers false and
     * deleteVistorUser does nothing.
     */
    public static ElneriaApplication app;
    /**
     * Intent extra keys shared with the screens these helpers start.
     */
    public static final String isFinsh = "isFinish";
    public static final String isbody = "isbody";
    /**
     * Cached copy of the server's isLimitRegistration field. It is written from the network
     * callbacks and stays false until the first successful reply.
     */
    private static boolean isLimitRegistration;

    public enum LoginState {
        USER2USER,
        USER2VISITOR,
        VISTOR2VISITOR,
        VISITOR2USER,
        FREE2ROLE,
        FREE2NOTROLE
    }

    /**
     * Lets a caller wait for the flag: onFinish gets the fresh value on success, or the cached one
     * on error.
     */
    public interface netListener{
        void onFinish(boolean result);
    }
    private static boolean getDefault(){
        long currentTime = System.currentTimeMillis() / 1000;//转化为秒
        ElneriaLog.d(TAG, "currentTime  " + currentTime);
        if (currentTime <= 1637942399 && currentTime >= 1636732800) {
            return true;
        } else {
            return false;
        }
    }
    public static void init(Context context){
        app = AppUtil.getApp(context);
        getIsLimitRegistration(context);
    }

    /**
     * Fire-and-forget refresh used by init. A failure is only logged and leaves the cached flag as
     * it was.
     */
    private static void getIsLimitRegistration(Context context) {
        RequestEntity requestEntity = new RequestEntity("user/isLimitRegistration", null);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<ResponseEntity>() {
            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.d(TAG,"isLimit  "+error.toString());
            }
            @Override
            public void duUi(ResponseEntity result) {
                ElneriaLog.d(TAG,result.toString());
                // Overwrites the cached flag from the response body, which is the value getIsLimit
                // then returns.
                isLimitRegistration = result.getResp().optBoolean("isLimitRegistration");
                ElneriaLog.d(TAG,"isLimit  "+isLimitRegistration);
            }
            @Override
            public ResponseEntity backResponse(ResponseEntity result) {
                return result;
            }
        });
    }

    /**
     * Sends the same GET request as the private overload, but also reports to the listener, so a
     * caller can act once the flag is known.
     */
    public static void getIsLimitRegistration(Context context,  final netListener netListener){
        RequestEntity requestEntity = new RequestEntity("user/isLimitRegistration", null);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<ResponseEntity>() {
            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.d(TAG,"isLimit  "+error.toString());
                // On error the listener is still called, with the last cached value; this is false
                // if no reply has ever arrived.
                netListener.onFinish(isLimitRegistration);
            }
            @Override
            public void duUi(ResponseEntity result) {
                ElneriaLog.d(TAG,result.toString());
                isLimitRegistration = result.getResp().optBoolean("isLimitRegistration");
                // The cache is updated before the listener runs, so a call to getIsLimit inside
                // onFinish already sees the new value.
                netListener.onFinish(isLimitRegistration);
                ElneriaLog.d(TAG,"isLimit  "+isLimitRegistration);
            }
            @Override
            public ResponseEntity backResponse(ResponseEntity result) {
                return result;
            }
        });
    }
    /**
     * Sends a POST to delete the account with the current user id, but only when init has run and
     * the current user is a visitor. The reply is only logged.
     */
    public static void deleteVistorUser(Context context){
        if(isVisitorUser()&&app!=null){
            RequestEntity requestEntity = new RequestEntity("account/deleteByApp", null);
            requestEntity.addParam("userId",app.getUser_id());
            requestEntity.setHttpType("post");
            PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<ResponseEntity>() {
                @Override
                public void onError(ElneriaError error) {
                    ElneriaLog.i("devuser", "删除账号  "+error.toString());
                }

                @Override
                public void duUi(ResponseEntity result) {
                    ElneriaLog.i("devuser", "删除账号  "+result.toString());
                }

                @Override
                public ResponseEntity backResponse(ResponseEntity result) {
                    return result;
                }
            });
        }
    }

    public static boolean getIsLimit(){
        return isLimitRegistration;
    }

    /**
     * This helper and startLoginOrRegisterFreeUser send the same intent: LoginAct with isFinsh set
     * to true.
     */
    public static void startLoginOrRegister(Context mContext) {
        Intent intent = new Intent(mContext, LoginAct.class);
        intent.putExtra(isFinsh, true);
        mContext.startActivity(intent);
    }

    public static void startLoginOrRegisterFreeUser(Context mContext) {
        Intent intent = new Intent(mContext, LoginAct.class);
        intent.putExtra(isFinsh, true);
        mContext.startActivity(intent);
    }

    /**
     * Passes isExperience instead, so LoginAct gets no isFinsh extra on this path.
     */
    public static void startLoginOrRegisterTomain(Context mContext) {
        Intent intent = new Intent(mContext, LoginAct.class);
        intent.putExtra("isExperience", true);
        mContext.startActivity(intent);
    }

    public static void startBody(Context mContext) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        intent.putExtra(isbody, true);
        mContext.startActivity(intent);
    }

    /**
     * The only helper that sets both isbody and isFinsh when opening the user-info screen.
     */
    public static void startBodyFinish(Context mContext) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        intent.putExtra(isbody, true);
        intent.putExtra(isFinsh, true);
        mContext.startActivity(intent);
    }

    public static void startUserInfoActivity(Context mContext) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        intent.putExtra(isbody, true);
        mContext.startActivity(intent);
    }

    /**
     * A user counts as a visitor when isVisitor() returns -1. Free users use -2 instead (see
     * isFreeUser).
     */
    public static boolean isVisitorUser() {
        if (app == null) {
            return false;
        }
        UserEntity user = app.getCurrentUser();
        if (user != null) {
            if (user.isVisitor() == -1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isFreeUser() {
        if (app == null) {
            return false;
        }
        UserEntity user = app.getCurrentUser();
        return user != null && user.isVisitor() == -2;
    }

    /**
     * Role virtual codes used across these checks: -1 for a visitor role and -2 for a free role.
     * isNRole accepts any negative value, and isUserRole needs a positive value together with a
     * positive role id.
     */
    public static boolean isFreeRole() {
        if (app == null) {
            return false;
        }
        RoleEntity role = app.getCurrentRole();
        if (role != null) {
            if (role.getVirtual() == -2) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Matches visitor (-1) and free (-2) roles as well as any other negative code.
     */
    public static boolean isNRole() {
        if (app == null) {
            return false;
        }
        RoleEntity role = app.getCurrentRole();
        if (role != null) {
            if (role.getVirtual() < 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isVisitorRole() {
        if (app == null) {
            return false;
        }
        RoleEntity role = app.getCurrentRole();
        if (role != null) {
            if (role.getVirtual() == -1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isUserRole() {
        if (app == null) {
            return false;
        }
        RoleEntity role = app.getCurrentRole();
        if (role != null) {
            // Both parts must hold. For example, virtual 3 with role id 0 fails this test, and
            // since 3 is not negative, isNRole rejects it too.
            if (role.getRole_id() > 0 && role.getVirtual() > 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Combines the user's isVisitor code with the role's virtual code. If either the user or the
     * role is null, the result falls back to VISTOR2VISITOR.
     */
    public static LoginState getLoginState(UserEntity userEntity, RoleEntity roleEntity) {
        if (userEntity != null && roleEntity != null) {
            if (userEntity.isVisitor() == -1) {
                if (roleEntity.getVirtual() == -1) {
                    return LoginState.VISTOR2VISITOR;
                } else {
                    // Any role code other than -1 lands here, so a visitor user with a free role
                    // (-2) is also reported as VISITOR2USER.
                    return LoginState.VISITOR2USER;
                }
            } else if (userEntity.isVisitor() == -2) {
                // For a free user, role code -2 gives FREE2NOTROLE, and any other code, -1
                // included, gives FREE2ROLE.
                if (roleEntity.getVirtual() == -2) {
                    return LoginState.FREE2NOTROLE;
                } else {
                    return LoginState.FREE2ROLE;
                }
            } else {
                // Every user code other than -1 and -2, such as 0 or 5, takes this branch.
                if (roleEntity.getVirtual() == -1) {
                    return LoginState.USER2VISITOR;
                } else {
                    return LoginState.USER2USER;
                }
            }
        } else {
            return LoginState.VISTOR2VISITOR;
        }
    }

}
