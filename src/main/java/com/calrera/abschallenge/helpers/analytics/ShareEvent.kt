package com.calrera.abschallenge.helpers.analytics

enum class ShareEvent { DAY_SHARE, APP_SHARE }
