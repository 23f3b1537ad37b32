package com.apptimize;

class VariableRegistry {
}
