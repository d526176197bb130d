// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.domain;

/** A big expression; the stand-in's input menu offers none, so onBigExpressionClicked is never called. */
public class EaseEmojicon {
}
