package com.apptimize;

class SearchViewBindings {
}
