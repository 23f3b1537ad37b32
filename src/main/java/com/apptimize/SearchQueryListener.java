package com.apptimize;

class SearchQueryListener {
}
