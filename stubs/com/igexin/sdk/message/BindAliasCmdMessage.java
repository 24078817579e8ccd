// Stand-in for the Getui push SDK: one kind of push command result.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
}
