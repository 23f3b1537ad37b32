package com.apptimize;

class ViewState {
}
