package com.bellevan.apiservice.aidl.emv;

parcelable CandidateAID;
