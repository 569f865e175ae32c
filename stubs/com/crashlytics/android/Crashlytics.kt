// Stand-in for the crash-reporting kit that HomeActivity hands to Fabric.
package com.crashlytics.android

class Crashlytics
