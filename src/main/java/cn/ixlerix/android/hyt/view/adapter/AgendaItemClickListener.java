/*
 * Forwards a click on an agenda row's delete button to AgendaAdapter.itemPartClickListener with
 * the bound AgendaBean and part index 0, and ignores the click when no listener is set.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

import cn.ixlerix.android.hyt.bean.AgendaBean;

class AgendaItemClickListener implements View.OnClickListener
{
	final AgendaAdapter adapter;
	final AgendaBean agenda;

    AgendaItemClickListener(AgendaAdapter adapter, AgendaBean agendaVal)
    {
    	this.adapter = adapter;
		this.agenda = agendaVal;
	}

	@Override
	public void onClick(View view)
	{
		if (adapter.itemPartClickListener != null)
		{
			adapter.itemPartClickListener.onListItemPartClick(view, agenda, 0);
		}
	}

}
