package com.apptimize;

class VariableValues {
}
