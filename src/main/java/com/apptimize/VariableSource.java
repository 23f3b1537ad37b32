package com.apptimize;

class VariableSource {
}
